/*
 * Wraps order data in an OrderPage that holds its page numbers as strings and a list of OrderItem,
 * each with its own PromotionItem list.
 */
package com.veltavel.microPos.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class OrderListResponse extends BaseResponse {
    public OrderPage data;

    public class OrderPage {
        public String curPage;
        public String totalCount;
        public List<OrderItem> orderItems;
    }

    /**
     * OrderItem and PromotionItem are inner classes of the response itself, not of OrderPage, so
     * each needs an enclosing OrderListResponse instance.
     */
    public class OrderItem {

        public String orderNumber;
        public String orderTime;
        public String finishTime;
        public float orderPrice ;
        public int orderStatus;     // 1 待确认, 2 处理中, 3 待配货, 4 待取货 5 待发货 6 待收货 7 已完成
        public String buyerName;
        public String orderMobile;
        public String storeId;
        public String deliveryTime;
        public List<PromotionItem> promotionItems;

    }


    public class PromotionItem {
        public String masterName;
        public String listUrl;
    }
}
