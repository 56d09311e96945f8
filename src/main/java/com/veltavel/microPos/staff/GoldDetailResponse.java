/*
 * Response wrapping contribution totals and a nested list of detail entries, each a gain or a
 * spend with its order and remaining balance.
 */
package com.veltavel.microPos.staff;

import com.veltavel.microPos.model.BaseResponse;
import java.util.List;

/**
 * 贡献值详情
 */

public class GoldDetailResponse extends BaseResponse {

    public GoldDetail data;

    public class GoldDetail {
        public int totalGold;//总金币
        public int surplusGold;//剩余金币
        public List<GoldDetailItem> detail;//货币明细列表

        /**
         * Declared as an inner class, so each item is bound to an enclosing GoldDetail instance.
         */
        public class GoldDetailItem {
            public String createTime;//创建时间
            public int detailGold; // 详情金币
            public int type; // 0:获得贡献，1：消耗贡献
            public String orderNo; // 订单编号
            public int surplusGold;//剩余金币
            public String detaiName; // 名称
            public float orderAmount; // 订单总价
        }
    }

}
