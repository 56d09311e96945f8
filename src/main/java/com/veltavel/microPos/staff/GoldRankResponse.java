/*
 * Response wrapping one rank object with the rank and the cumulative, today's and remaining
 * contribution, all as ints.
 */
package com.veltavel.microPos.staff;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 贡献值排行
 */

public class GoldRankResponse extends BaseResponse {

    public GoldRank data;

    public class GoldRank {
        public int goldRank;//排名
        public int totalEarnings;//累计贡献值
        public int todayEarnings;//今日贡献值
        public int surplusGold;//剩余贡献值
    }

}
