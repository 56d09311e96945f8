/*
 * A paged task list: totalRows sits beside taskList inside an inner data object, and each TaskItem
 * nests one level further down.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class TaskListResponse extends BaseResponse {

    public TaskListData data;

    public class TaskListData {

        public int totalRows;
        public List<TaskItem> taskList;

        public class TaskItem {



            public String taskId;       // 任务id
            public String taskName;     // 任务名字
            /**
             * The type code is a string here, so compare it against "1" or "2" rather than against
             * ints.
             */
            public String taskType;     // 任务类型：1：送件  2：送礼
            public String logoUrl;      // 商品logourl
            public String endTime;      // 结束时间
            public int numOrMoney;      // 完成件数或者金额,根据前端类型显示。.
            public String finishNums;   // 完成--显示值
            public String finishPer;   // 完成 百分比--显示值
        }
    }

}
