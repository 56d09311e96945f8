package com.veltavel.microPos.order;

import com.veltavel.microPos.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Must stay Serializable: the non-static OrderDetail keeps a reference to this outer object, which
 * is serialized with it.
 */
public class OrderDetailResponse extends BaseResponse implements Serializable {

    public OrderDetail data;


    public class OrderDetail implements Serializable{
        public String orderNumber;      // 单号
        public String buyerName;        // 用户昵称
        public String buyerAccount;     // 用户账号
        public String buyerPhone;       // 用户电话
        public int exchangeCredits;     // 兑换积分
        public float exchangeTiket;
        public float feeExchange;       // 兑换金额
        public String orderTime;        // 订单时间
        public String payTime;          // 支付时间
        public String useTime;          // 使用时间
        public String expireTime;       // 过期时间
        public String remark;           // 备注
        public String barCode;          // 二维码信息
        /**
         * Carries the order type codes despite the field name; reads 0 when unset.
         */
        public int freightPaid;         // 是否需要付运费 (订单类型) 1 门店兑换,  2 在线兑换
        public int orderStatus;         // 订单状态1 待确定 2 已确认 3 已取消 4 待支付 5 已支付
        public int totalFee;            // 订单附加运费运费
        public String develiverTime;    // 发货时间
        public int storeId;             // 门店标识
        public String develiverMark;    // 发货备注
        public String address;          // 地址
        public String logisticsCompany; // 物流公司
        public String logisticsName;    // 物流名字
        public String logisticsNo;      // 物流单号
        public String recevieTime;      // 确认收货时间
        /**
         * Unset reads 0, which is neither code; only 2 allows shipping.
         */
        public int canBeShipped;        // 是否能发货 1  不能  2  能
        public List<DetailPromotionItem> promotionItems;    // 商品

        /**
         * Non-static, so serializing an item also writes its enclosing OrderDetail.
         */
        public class DetailPromotionItem implements Serializable{
            public String listUrl;
            public String strSpecName;
            public int totalCount;
            public float singlePrice;   // 兑换单价
            public String masterName;
            public int couponFee;       // 兑换优惠券金额
        }
    }


}
