/*
 * Response listing coupon summaries, each with name, description, start and end times and logo
 * URL, all as strings.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.ArrayList;

public class CouponListResponse extends BaseResponse {

	public ArrayList<CouponSummary> data;

	public static class CouponSummary {
		public String couponDesc;
		public String couponName;
		public String endTime;
		public String fromTime;
		public String logoUrl;
	}
}
