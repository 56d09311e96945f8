/*
 * Here the data field is the list itself, with one item per store holding a name, an int count and
 * an int ranking.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 * @describe 客流量
 */
public class CustomerRankingResponse extends BaseResponse {

    public List<CustomerRankingItem> data;

    public class CustomerRankingItem {

        public String shortName;    // 门店名字
        public int customerNums;    // 客流量
        public int ranking;
    }

}
