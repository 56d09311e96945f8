/*
 * Same three counters as TaskStatsResponse: tasks finished today, tasks finished in total, and
 * tasks already obtained.
 */
package com.veltavel.microPos.staff;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 汇总类
 */

public class TaskSummaryResponse extends BaseResponse {

    public TaskSummary data;

    public class TaskSummary {
        public int todayFinishTaskNums;  // 今日完成培训数量
        public int allFinishTaskNums; // 累计完成培训数量
        public int haveTaskNums; //已经获得的任务数量
    }

}
