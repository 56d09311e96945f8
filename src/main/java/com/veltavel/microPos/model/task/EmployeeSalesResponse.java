/*
 * Response listing employee sales entries; besides the figures, each entry carries a display
 * title, a type label and the employee's numeric user id.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;
import java.util.List;

/**
 * 员工销售业绩
 */
public class EmployeeSalesResponse extends BaseResponse {

    public static class EmployeeSales {
        public String empName; // 员工名
        // 成员姓名
        public String title; // 顶部员工姓名
        public String type; // 门店销售额和员工销售额
        public float salesMoney; // 销售额
        public int totalGold; // 贡献值
        public String finishTaskNums; // 完成任务数
        public int userId; // 员工ID
    }

    public List<EmployeeSales> data;
}
