/*
 * Response holding one coupon's detail. Amounts, counts, points and times arrive as strings, while
 * status, type and useType are integers.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

public class CouponDetailResponse extends BaseResponse {

	public CouponDetail data;

	/**
	 * Static nested, so it can be created without an enclosing response.
	 */
	public static class CouponDetail {

		public int status;
		public int type;
		public String count;
		public String couponsId;
		public String description;
		public String endTime;
		public String fullCut;
		public String integral;
		public String name;
		public String percentage;
		public String picUrl;
		public String remark;
		public String startTime;
		public String uniformPrice;
		public int useType;
	}
}
