/*
 * Keeps two int task counts in one inner object, and both stay zero until assigned.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 送礼首页数据，送件任务个数
 */
public class TaskCountResponse extends BaseResponse {

    public TaskCount data;

    public class TaskCount {

        public int relevantTaskNums;    // 相关任务个数
        public int carriedTaskNums;     // 进行中的任务个数
    }


}
