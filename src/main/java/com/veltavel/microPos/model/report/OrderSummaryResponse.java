/*
 * Carries the server's distribution earnings summary in data: total profit, number of orders and
 * order total.
 */
package com.veltavel.microPos.model.report;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 分销收益汇总：总收益、订单数量、订单总额
 */
public class OrderSummaryResponse extends BaseResponse {

    public OrderSummary data;

    public static class OrderSummary {
        public float profit_total;
        public int order_nums;
        public float order_total;
    }
}
