/*
 * Refund detail with the same fields as a coupon order except the user's mobile and name. Amounts
 * are floats.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 退款订单详确
 */
public class CouponRefundResponse extends BaseResponse {

	public CouponRefund data;

	/**
	 * Non-static inner class, so it needs an enclosing response to be created.
	 */
	public class CouponRefund {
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
		/**
		 * 支付方式
		 */
		public int type;
		public int useIntegral;
	}
}
