/*
 * Carries three float amounts in one inner data object. A float keeps about seven significant
 * digits, so large amounts round.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

/**
 * @describe 个人平均客单价
 */
public class AverageAmountResponse extends BaseResponse {

    public AverageAmountData data;

    public class AverageAmountData {
        public float avgAmount;        //  个人平均客单价
        public float salesAmount;   //    客单价
        public float avgStoreAmount;    //   团队客单价
    }
}
