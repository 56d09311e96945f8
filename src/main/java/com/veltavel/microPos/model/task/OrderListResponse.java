/*
 * Response holding a list of orders, each with a status code, an amount and a nested list of
 * purchased items, each item with an image url and a quantity.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;
import java.util.List;

/**
 * 促销任务订单列表
 */
public class OrderListResponse extends BaseResponse {

    public List<Order> data;

    public class Order {
        public String orderNo; // 订单编号
        public String time; // 交易时间
        public int orderStatus; // 1(待付款),2（待自提）,3（待发货）,4（配送中）,5（自提完成）,6（配送完成）,7(已关闭)
        public float orderAmount; // 订单金额
        public List<OrderItem> items; // 购买商品列表
    }

    public class OrderItem {
        public String goodsName; // 商品名称
        public String url; // 商品图片
        public int quantity; // 购买数量
    }
}
