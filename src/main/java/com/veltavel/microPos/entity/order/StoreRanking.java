/*
 * Response listing store rankings, each with order money and count, rank, store name and id, plus
 * an isSelf int flag.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class StoreRanking extends BaseResponse {

	public List<StoreRank> data;

	public static class StoreRank {

		public int isSelf;
		public float orderMoney;
		public int orderNum;
		public int ranking;
		public String storeName;
		public int storeId;
	}
}
