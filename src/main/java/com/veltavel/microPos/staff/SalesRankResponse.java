/*
 * Response wrapping today's sales and a ranking list, where each row has a rank number, a member
 * name, a finished task count and a sales amount.
 */
package com.veltavel.microPos.staff;

import com.veltavel.microPos.model.BaseResponse;
import java.util.List;

/**
 * 销售业绩排行
 */
public class SalesRankResponse extends BaseResponse {

    public SalesRank data;

    public static class SalesRank {
        public float todaySales; // 今日销售额
        public List<SalesRankItem> rankList;

        public static class SalesRankItem {
            public String empName; // 成员姓名
            public int rankNo; // 排行序号
            public int finishTask; // 完成任务数
            public float salesAmount; // 销售额
        }
    }
}
