/*
 * Serializable member detail with coupon count, deductible and given amounts, points, VIP flag,
 * member id, order money and phone.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.io.Serializable;

/**
 * 会员和电子卡信息列表
 */
public class MemberCouponResponse extends BaseResponse implements Serializable {

	public MemberDetail data;

	/**
	 * Non-static, so serializing it also writes the enclosing response.
	 */
	public class MemberDetail implements Serializable {

		public int couponCount;
		public float deductible;
		public float give;
		public int integral;
		public boolean isMemberVip;
		public String memberId;
		public float orderMoney;
		public String phone;
	}
}
