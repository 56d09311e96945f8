/*
 * Keeps three int counts in one inner object. Because they are ints, the averages carry no
 * fraction, and each is zero until set.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

/**
 * @describe 流失客户
 */
public class CustomerStatsResponse extends BaseResponse {

    public CustomerStats data;

    public class CustomerStats {

        public int storeAvgNums;                // 门店(团队)平均
        public int avgNums;                     // 个人平均
        public int customerNums;                // 流失客户数

    }
}
