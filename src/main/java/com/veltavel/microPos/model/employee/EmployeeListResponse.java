package com.veltavel.microPos.model.employee;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 * 门店员工列表（employee/getEmployeeList，分页）
 */
public class EmployeeListResponse extends BaseResponse {

    public List<EmployeeItem> data;

    public static class EmployeeItem {
        /**
         * A String here: it goes into the detail screen's "userId" extra as is.
         */
        public String userId; // 员工id
        public String employeeLogo; // 头像地址
        public String employeeName; // 员工姓名
        public String employeePhone; // 手机号
        public int employeeType; // 员工类型：1 微店员工，其余为创客
    }
}
