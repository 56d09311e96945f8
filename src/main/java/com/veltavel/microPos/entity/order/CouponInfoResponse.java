/*
 * Serializable response that nests a coupon inside a wrapper, which also carries a message code.
 * Callers reach the coupon as data.coupons, so data must be checked for null first.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.io.Serializable;

/**
 * 会员抵时时派发锁机优惠券信息
 */
public class CouponInfoResponse extends BaseResponse implements Serializable {

	public CouponWrapper data;

	/**
	 * Both inner classes are non-static, so a CouponInfo keeps a reference to its CouponWrapper,
	 * which keeps one to the response. Serializing a coupon therefore writes the whole chain, and
	 * every level implements Serializable.
	 */
	public class CouponWrapper implements Serializable {
		public CouponInfo coupons;
		public int messageCode;

		public class CouponInfo implements Serializable {
			public int count;
			public long couponsId;
			public String description;
			public String endTime;
			public int fullCut;
			public int integral;
			public String name;
			public int percentage;
			public String picUrl;
			public int priceType;
			public String remark;
			public String startTime;
			public int status;
			public int type;
			public int uniformPrice;
			public int useType;
		}
	}
}
