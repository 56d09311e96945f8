/*
 * A list of per-employee progress rows. The percentage is an int, while the finished count comes
 * as one display string combining number and unit.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 * @describe 员工任务进度
 */
public class EmployeeSalesResponse extends BaseResponse {

    public List<EmployeeSalesItem> data;

    public class EmployeeSalesItem {

        public int finishPer;       // 完成比例

        public String finishNums;   //完成数+完成单位

        public String empName;      // 员工名字
        public int ranking;         // 排名
    }

}
