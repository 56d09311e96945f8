/*
 * Response wrapping a short team summary with name, leader, head count, today's sales and an int
 * leader flag.
 */
package com.veltavel.microPos.staff;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 团队资料
 */
public class TeamResponse extends BaseResponse {

    public TeamSummary data;

    public class TeamSummary {
        public String teamName; // 团队名称
        public String teamLeader; // 队长姓名
        // 团队人数
        public int teamNums; // 人数
        // 今日销售业绩
        public float todaySales;
        // 1:队长；其他：非队长
        public int isLeader;

    }
}
