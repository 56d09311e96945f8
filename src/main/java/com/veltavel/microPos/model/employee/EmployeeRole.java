package com.veltavel.microPos.model.employee;

/**
 * 员工角色（/role/getRoleList 的一项，也是员工详情里的角色）
 */
public class EmployeeRole {
    /**
     * Numeric, so two roles are the same role when their roleId values are ==.
     */
    public int roleId; // 角色id
    public String roleName; // 角色名称
    public String roleCode; // 角色编码，建团队时作为默认角色提交
    /**
     * Not sent by the server: the selected state of the role chip on this screen.
     */
    public boolean isOK; // 是否选中
}
