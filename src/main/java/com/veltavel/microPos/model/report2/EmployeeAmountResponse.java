/*
 * The data field is a list of employee rows, each with a name and a float sales amount but no
 * ranking.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 * @describe 员工销售额
 */
public class EmployeeAmountResponse extends BaseResponse {

    public List<EmployeeAmountItem> data;

    public class EmployeeAmountItem {

        public String empName;      // 员工名字
        public float salesAmount;   // 销售额
    }

}
