/*
 * A list of per-store rows with a name, a float sales amount and a ranking that is set explicitly
 * to zero, the same as Java's default.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 * @describe 获取销售排行
 */
public class SalesRankingResponse extends BaseResponse {

    public List<SalesRankingItem> data;

    public class SalesRankingItem {

        public String shortName;            // 门店名
        public float salesAmount;           // 销售额
        public int ranking = 0;                // 排名
    }

}
