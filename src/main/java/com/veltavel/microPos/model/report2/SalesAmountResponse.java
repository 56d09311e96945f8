/*
 * Holds the sales amount as a string, so it must be parsed before any arithmetic.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 获取销售额
 */
public class SalesAmountResponse extends BaseResponse {

    public SalesAmountData data;

    public class SalesAmountData {

        public String salesAmount;        // 销售额
    }
}
