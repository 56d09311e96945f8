/*
 * Combines one float average amount with two int order counts in a single inner data object.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 客单数
 *
 */
public class OrderAverageResponse extends BaseResponse {

    public OrderAverageData data;

    public class OrderAverageData {
        public float avgOrderAmount;    // 个人平均客单价
        public int orderNums;           // 客单数
        public int avgOrderNums;            // 个人平均客单数
    }
}
