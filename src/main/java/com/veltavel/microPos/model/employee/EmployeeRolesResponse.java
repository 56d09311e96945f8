package com.veltavel.microPos.model.employee;

import com.veltavel.microPos.model.BaseResponse;

import java.util.ArrayList;

/**
 * 员工角色列表（/role/getRoleList），整段JSON缓存在 employee_store / employee_maker
 */
public class EmployeeRolesResponse extends BaseResponse {

    /**
     * Null when the reply has no data; check it before use.
     */
    public ArrayList<EmployeeRole> data;
}
