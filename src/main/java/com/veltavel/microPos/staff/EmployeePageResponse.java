/*
 * Paged employee response: currPage gives the page number, and data holds that page's items.
 */
package com.veltavel.microPos.staff;

import com.veltavel.microPos.model.BaseResponse;
import java.io.Serializable;
import java.util.List;

/**
 * 员工分页
 */
public class EmployeePageResponse extends BaseResponse {

    public int currPage;
    public List<EmployeeItem> data;

    /**
     * Serializable, so an item can be written out and restored as a whole object.
     */
    public static class EmployeeItem implements Serializable {
        public String employeeLogo;
        public String employeeName;
        public String employeePhone;
        public int employeeType; // 员工身份：1：店长，4：工作人员
        public int userId; // 员工ID
        public boolean isSelector;//是否有选择权限
        public boolean isLeader; // 是否是队长
    }

}
