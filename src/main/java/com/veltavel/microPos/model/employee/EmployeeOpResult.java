package com.veltavel.microPos.model.employee;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 员工申请审核结果（employee/buildEmployeeApplyInfo）
 */
public class EmployeeOpResult extends BaseResponse {
    /**
     * Comma-separated ids of the employees the call went through for, e.g. "12,34"; they are the
     * ones whose roles are set next.
     */
    public String userIds;
}
