package com.veltavel.microPos.model.employee;

import com.veltavel.microPos.model.BaseResponse;

import java.util.ArrayList;

/**
 * 员工详情（employee/getEmployeeDetailInfo）
 * <p>
 * EmployeeDetailActivity parses the whole reply as this class, so the fields sit at the top level
 * of the reply next to code and msg, not inside a data object.
 */
public class EmployeeInfo extends BaseResponse {
    public String employeeName; // 员工姓名
    public String employeeLogo; // 头像地址
    public String employeePhone; // 手机号
    public int employeeType; // 员工类型：1 微店员工，其余为创客
    public ArrayList<EmployeeRole> employeeRoles; // 员工已有的角色
}
