/*
 * Response wrapping three task counters: tasks finished today, tasks finished overall, and tasks
 * already obtained.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 促销任务 任务统计
 */
public class TaskStatsResponse extends BaseResponse {
    public TaskStats data;

    public class TaskStats {
        public int todayFinishTaskNums;  // 今日完成促销任务数量
        public int allFinishTaskNums; // 累计完成培训数量
        public int haveTaskNums; //已经获得的促销任务数量
    }
}
