/*
 * Response wrapping today's sales as a float and the counts of unpaid and paid orders.
 */
package com.veltavel.microPos.staff;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 订单统计
 */

public class OrderStatsResponse extends BaseResponse {

    public OrderStats data;

    public class OrderStats {
        /**
         * 今日销售额
         */
        public float todaySales;
        /**
         * 待付款
         */
        public int unPayOrders;
        /**
         * 已付款
         */
        public int payOrders;
    }

}
