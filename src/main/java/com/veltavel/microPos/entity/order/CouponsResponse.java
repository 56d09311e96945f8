/*
 * Serializable coupon list response holding a total count and entries with id, name, end time,
 * threshold, discount, fixed amount and usage type.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表
 */
public class CouponsResponse extends BaseResponse implements Serializable {

	/**
	 * totalCount is a separate field and is not derived from coupons, so it can differ from
	 * coupons.size().
	 */
	public int totalCount;

	public List<CouponEntry> coupons;

	/**
	 * Non-static and Serializable, so serializing an entry also writes its enclosing response.
	 */
	public class CouponEntry implements Serializable {
		/**
		 * 优惠券ID
		 */
		public String cardId;
		/**
		 * 结束时间
		 */
		public String endTime;
		/**
		 * 满几
		 */
		public int fullCut;
		/**
		 * 优惠券名称
		 */
		public String name;
		/**
		 * 折扣
		 */
		public int percentage;
		/**
		 * 固定金额
		 */
		public int price;
		/**
		 * 固定处于类型
		 */
		public int priceType;
		/**
		 * 备注
		 */
		public String remark;
		/**
		 * 类型
		 */
		public int type;
		/**
		 * 使用方式
		 */
		public int useType;
	}
}
