/*
 * Response wrapping a team summary of member count, total contribution, finished task count and
 * the team's rank.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 团队业绩汇总
 */
public class TeamPerformanceResponse extends BaseResponse{

    public TeamPerformance data;

    public class TeamPerformance {
        public int allEmpNums; //所有成员
        public int totalGold; //总贡献
        // 任务完成量
        public int totalFinishTaskNums; //任务完成量
        // 团队排名
        public int sort; //团队排名
    }
}
