/*
 * Holds the same three float fields as PeopleAmountResponse in a different declaration order, and
 * the two classes share no common type.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 人均消费等汇总
 */
public class PeopleAmountSummaryResponse extends BaseResponse {

    public PeopleAmountSummaryData data;

    public class PeopleAmountSummaryData {

        public float salesAmount;       // 销售额
        public float maxPeopleAmount;   // 最大人均消费
        public float avgPeopleAmount;   // 平均人均消费
    }
}
