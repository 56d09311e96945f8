/*
 * Holds one cumulative customer count as a string inside an inner data object, so it must be
 * parsed before use as a number.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

/**
 * @describe 累积用户：
 * <p>增加门店(团队)累计用户数统计</p>
 * <p>增加个人累计用户数统计</p>
 * <p>(个人的包含了门店员工）</p>
 */
public class TotalCustomerResponse extends BaseResponse {

    public TotalCustomerData data;

    public class TotalCustomerData {

        public String totalCustomer;   // 累计用户数
    }
}
