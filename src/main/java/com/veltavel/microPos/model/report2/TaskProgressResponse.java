/*
 * Full progress for one task: identity, timing, goods and logo URLs, completion figures and
 * employee counts, plus int type and state codes.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 送礼，任务进度
 */
public class TaskProgressResponse extends BaseResponse {

    public TaskProgress data;

    public class TaskProgress {

        public String goodsUrl;     // 商品url
        /**
         * Here taskId is an int, whereas the task list item holds its taskId as a string.
         */
        public int taskId;
        public String taskName;
        public String endTime;
        public String logoUrl;
        public int numOrMoney;          // 任务完成数
        public String finishNums;       // 已完成的件数
        public String targetSums;       // 单位：兑换币/件数
        public int finishPer;       // 完成--百分比
        public int taskEmpNums;     // 任务员工数
        public int finishEmpNums;   // 完成员工数
        public int noFinishEmpNums; // 未完成
        public int taskType;        //  任务类型：1：送件  2：送礼
        public int taskState;       // 任务状态１：未生效　２：未完成　３已完成
    }

}
