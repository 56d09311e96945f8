package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;
import java.util.List;

/**
 * 活动列表
 */
public class TaskListResponse extends BaseResponse {

    public List<TaskItem> data;

    public class TaskItem {
        /**
         * taskId is a String here but an int in TaskDetailResponse, so it must be converted when
         * passed between the two.
         */
        public String taskId;
        public String taskName; // 活动名称
        public String finishNums; // 完成数
        // 目标数
        public String targetSums; // 目标数
        public String endTime; // 任务结束时间
        public String finishTime; // 任务完成时间
        // 进度
        public float finishPer; // 进度
        // 0：无此项，1：任务完成,2：已结束,3:已发布
        public int taskStatus; // 任务状态,
        // 0：无此项，1：进行中,2：未领取
        // 任务类型，1：销售类任务，2：拉人类任务
        public int taskType; // 任务类型
        // 计算单位 0: 人 1：元
        public int numOrMoney; // 计算单位
        // 任务奖励
        public int taskGold; // 任务奖励
    }
}
