/*
 * Uses a concrete ArrayList for data. Its per-store rows hold the id, name, sales, customer and
 * order figures, all as strings.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.ArrayList;

public class StoreStatsResponse extends BaseResponse {

    public ArrayList<StoreStats> data;

    public class StoreStats {
        public String storeId;          // 门店id
        public String shortName;        // 门店名称
        public String salesAmount;      // 销售额
        public String customerNums;     // 客流量
        public String orderNums;        // 客单数
    }
}
