/*
 * One page of order history: curPage and totalCount sit beside a list of orders, and each order
 * carries its own list of promotion items with a name and a list URL.
 */
package com.veltavel.microPos.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class OrderHistoryResponse extends BaseResponse {

    public int curPage;
    public int totalCount;
    public List<OrderHistoryItem> data;

    public class OrderHistoryItem {

        public String buyerName;
        /**
         * Prices are floats, so sums over many orders can pick up rounding error.
         */
        public float orderPrice;
        public String orderMobile;
        public String orderTime;
        public String expireTime;    // 兑换失效时间
        public String orderNumber;
        public int orderStatus;     // 1 待确认, 2 已确认, 3已取消, 4 待支付, 5 已支付
        public int orderType;     // 1 门店兑换, 2 在线兑换
        public float exchangeTiket;     // 兑换开兑币数
        public int storeId;       //  门店编号
        public List<HistoryPromotionItem> promotionItems;

        public class HistoryPromotionItem {
            public String masterName;
            public String listUrl;
        }
    }
}
