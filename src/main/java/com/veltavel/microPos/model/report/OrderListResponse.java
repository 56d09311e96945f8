/*
 * Holds one page of orders; the list sits two levels down, so callers reach it through
 * data.orderList.
 */
package com.veltavel.microPos.model.report;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 * 分销订单列表（一页）
 */
public class OrderListResponse extends BaseResponse {

    public OrderListData data;

    public static class OrderListData {
        public List<OrderItem> orderList;

        /**
         * Profit, goods payment and freight are kept as separate floats; no total is computed
         * here.
         */
        public static class OrderItem {
            public String order_no;       // 订单编号
            public String supplier_name;  // 供应商
            public float profit_total;    // 分销收益
            public float total_fee;       // 货款
            public float freight_paid;    // 运费
        }
    }
}
