/*
 * Response listing coupon stock entries. The total, received and used quantities arrive as
 * strings, so they must be parsed before they are compared or added.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.ArrayList;

public class CouponStockResponse extends BaseResponse {

	public ArrayList<CouponStock> data;

	public static class CouponStock {

		public String count;
		public String couponsId;
		public String name;
		public String picUrl;
		/**
		 * 领取数量
		 */
		public String receiv;
		public String remark;
		public int status;
		/**
		 * 使用数量
		 */
		public String use;
	}
}
