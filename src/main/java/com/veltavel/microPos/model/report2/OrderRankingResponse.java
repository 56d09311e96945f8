/*
 * The data field is a list of per-store rows, each with a short name, an int order count and an
 * int rank.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 * @describe 客单数排行
 */
public class OrderRankingResponse extends BaseResponse {

    public List<OrderRankingItem> data;

    public class OrderRankingItem {

        public String shortName;    // 门店名
        public int orderNums;
        public int ranking;         // 排行
    }

}
