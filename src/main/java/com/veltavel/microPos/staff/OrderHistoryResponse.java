/*
 * Response listing past orders, each with a status code, a double total, its order number and the
 * goods lines it contains.
 */
package com.veltavel.microPos.staff;

import com.veltavel.microPos.model.BaseResponse;
import java.util.List;

/**
 * 历史订单
 */
public class OrderHistoryResponse extends BaseResponse {

    public List<OrderHistory> data;

    public static class OrderHistory {
        public String time; // 订单时间
        public int state; // 订单状态 1(待付款),2（待自提）,3（待发货）,4（配送中）,5（自提完成）,6（配送完成）,7(已关闭)
        public double price; // 订单总额
        public String orderNo; // 须传此参数到订单详情页
        public List<OrderGoods> items; // 订单商品项目
        public int relationMe; // 0:非自身关联订单

        /**
         * Static nested, so goods lines need no enclosing OrderHistory instance.
         */
        public static class OrderGoods {
            public String url; // 商品图片链接
            public String goodsName; // 商品名称
            public int quantity; // 数量
        }
    }

}
