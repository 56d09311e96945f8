package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 促销任务详情
 */

public class TaskDetailResponse extends BaseResponse {

    public TaskDetail data;

    public class TaskDetail {
        public int taskType;//1：销售类任务，2：拉人类任务
        public int taskId;//任务id
        public String logoUrl;//导航图片
        public String taskName;//任务名称
        public String shareUrl;//分享路径
        public String endTime;//结束时间
        public int taskGold;//任务贡献
        /**
         * finishNums and targetSums are strings while finishPer is an int, so comparing progress
         * needs parsing first. Their unit comes from numOrMoney.
         */
        public String finishNums;//已完成销售量
        public int finishPer;//完成率
        public String taskIntroduction;//任务说明
        public int status;//1:待发布，2：进行中，3:已结束
        public String contentId;//任务详情图片
        public String targetSums;//销售目标
        /**
         * Only 0 and 1 are listed. Any other value has no unit defined here.
         */
        public int numOrMoney;//计量单位 0: 人 1：元
    }

}
