/*
 * Response carrying a list of per-employee sales rows; contribution and finished-task counts
 * arrive as strings, while sales money is a float.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;
import java.util.ArrayList;

/**
 * 员工的销售记录列表
 */

public class EmployeeSalesListResponse extends BaseResponse {

    public ArrayList<EmployeeSalesItem> data;

    public class EmployeeSalesItem {
        public int sort; // 所在排名
        public String empName; // 员工姓名
        public float salesMoney; // 销售额
        public String totalGold; // 贡献
        public String finishTaskNums; // 完成任务数
    }

}
