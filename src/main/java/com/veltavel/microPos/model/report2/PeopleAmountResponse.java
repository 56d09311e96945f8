/*
 * Holds three float figures (average spend per person, sales and maximum spend per person) in one
 * inner data object.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 人均消费
 */
public class PeopleAmountResponse extends BaseResponse {

    public PeopleAmountData data;

    public class PeopleAmountData {

        public float avgPeopleAmount;   // 人均消费
        public float salesAmount;       // 销售额
        public float maxPeopleAmount;   // 最大人均消费
    }
}
