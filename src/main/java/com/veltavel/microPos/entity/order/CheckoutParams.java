/*
 * Serializable holder of checkout values: member identity, points available and to spend, the
 * points conversion ratio, and the coupon or card that was chosen.
 */
package com.veltavel.microPos.entity.order;

import java.io.Serializable;

/**
 * 账本参数
 */
public class CheckoutParams implements Serializable {

	public String memberId;
	public String phone;

	/**
	 * 可用积分
	 */
	public int presentExpNumber;

	/**
	 * 当前需要消耗的积分
	 */
	public int useIntegral;

	/**
	 * 当前积分兑换比例
	 */
	public float integralConvert;

	/**
	 * 是否可用积分抵现，true可以使用
	 */
	public boolean presentExp = true;

	/**
	 * 会员或者电子卡的人
	 */
	public boolean isVip;

	/**
	 * 选择的优惠券或者电子卡
	 */
	public boolean useCoupons = false;
	public String couponsName;
	public String cardId;
	/**
	 * These coupon fields have no initial values, so they read null or 0 until a coupon is chosen.
	 */
	public int couponsType;
	public int useFreeType;
	public String couponsId;

	/**
	 * viewTag starts at 0, which is neither of the two listed pages.
	 */
	public int viewTag;// 1-会员充值V页 2-支付成功
	public float orderMoney;
	public float totalMoney;// 充值或支付成功的总金额

}
