/*
 * Response wrapping one summary object with cumulative and today's sales as floats.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 促销任务 销售总计
 */

public class SalesSummaryResponse extends BaseResponse {

    public SalesSummary data;

    public class SalesSummary {
        public float totalSales;//累计销售
        public float todaySales;//今日销售业绩
    }

}
