/*
 * Response holding a list of ranked employees, each with a sort position, a completion rate and a
 * sales figure, both figures as floats.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;
import java.util.ArrayList;

/**
 * 员工销售业绩排行榜
 */

public class EmployeeRankResponse extends BaseResponse {

    public ArrayList<EmployeeRank> data;

    public static class EmployeeRank {
        public String userName;
        public int sort;
        public float finishPer; // 完成率
        public float finishNums; // 销售额
    }

}
