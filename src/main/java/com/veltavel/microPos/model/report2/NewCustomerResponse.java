/*
 * Holds two customer counts as strings, so a caller must parse them before doing any arithmetic.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 用户拓展
 */
public class NewCustomerResponse extends BaseResponse {

    public NewCustomerData data;

    public class NewCustomerData {

        public String newCustomerNums;
        public String totalCustomerNums;    // 累计用户数
    }
}
