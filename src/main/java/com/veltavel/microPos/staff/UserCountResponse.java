/*
 * Response wrapping user counts for today and overall, plus today's paid amount as a double.
 */
package com.veltavel.microPos.staff;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 用户统计
 */

public class UserCountResponse extends BaseResponse {

    public UserCount data;

    public static class UserCount {
        public int userNumToday; //今日用户数
        public int userTotal; //用户总量
        public double userPaidToday; //今日交易
    }

}
