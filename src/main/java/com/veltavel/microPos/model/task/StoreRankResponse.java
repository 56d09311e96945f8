/*
 * Response wrapping one rank object: the rank among all stores, the rank in this store, and a
 * contribution total held as a string.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 促销任务 门店排名
 */

public class StoreRankResponse extends BaseResponse {

    public StoreRank data;

    public class StoreRank {
        public int allStoreSort;//全部门店排名
        public int currStoreSort;//本店排名
        public String totalGold;//累计贡献
    }

}
