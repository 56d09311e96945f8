/*
 * Response with one coupon order: price, discount and refund as floats, points given and used as
 * ints, and codes, phone numbers, buyer name and pay date as strings.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

public class CouponOrderResponse extends BaseResponse {

	public CouponOrder data;

	public static class CouponOrder {
		public float actualPrice;
		public String couponCode;
		public String couponName;
		public float disCount;
		public int disType;
		public int giveIntegral;
		public String mobile;
		public String orderNo;
		public float orderPrice;
		public String payDate;
		public float payRefund;
		public String serialNo;
		public int type;
		public int useIntegral;
		public String userMobile;
		public String userName;
	}
}
