/*
 * Holds the goods of one order as the list in data, each with name, ratio, quantity and earnings.
 */
package com.veltavel.microPos.model.report;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 * 一个分销订单的商品
 */
public class GoodsSalesResponse extends BaseResponse {

    public List<GoodsSale> data;

    public static class GoodsSale {
        public String goods_name;   // 商品名称
        public int profit_ratio;    // 分销比例（%）
        public int quantity;        // 数量
        public float profit_total;  // 分销收益
    }
}
