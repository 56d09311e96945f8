/*
 * A list of employees, each with a name, a float sales amount and an int ranking. Nothing here
 * checks that the list is sorted by ranking.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 * 员工销售额排名
 */
public class EmployeeRankingResponse extends BaseResponse {

    public List<EmployeeRankingItem> data;

    public class EmployeeRankingItem {
        public String empName;      // 员工名字
        public float salesAmount;   // 销售额
        public int ranking;         // 排名

    }
}
