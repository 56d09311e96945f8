/*
 * Response listing store employees with avatar, contact, today's task count and sales, a user type
 * code, a selection flag, and two separate ids: userId as a string and id as an int.
 */
package com.veltavel.microPos.staff;

import com.veltavel.microPos.model.BaseResponse;
import java.util.List;

/**
 * 移动门店 员工列表
 */
public class EmployeeListResponse extends BaseResponse {

    public static class Employee {
        public String logo;
        public String userName;
        public String userId;
        public String mobile;
        public int todayFinishTask; // 今日完成任务数
        // 今日销售业绩
        public float todaySalesMoney;
        public int userType;
        public int id;
        public boolean isSelector;
    }

    public List<Employee> data;
}
