/*
 * Response wrapping the user's rank together with the team size it is ranked within.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 促销任务 个人排名
 */

public class UserRankResponse extends BaseResponse {

    public UserRank data;

    public static class UserRank {
        public int totalUserNum;//团队总人数
        public int userRank; //用户排名
    }

}
