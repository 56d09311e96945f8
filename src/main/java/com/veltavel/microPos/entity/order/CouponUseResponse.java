/*
 * Serializable response describing one coupon's usage: the stores it applies to, its validity
 * window and use time, its discount values as ints, and its status.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.io.Serializable;

public class CouponUseResponse extends BaseResponse implements Serializable {
	public CouponUse data;

	/**
	 * Non-static, so serializing a CouponUse also writes its enclosing response, which is why both
	 * classes implement Serializable.
	 */
	public class CouponUse implements Serializable {
		public String applicableStore;
		public String cardId;
		public String endTime;
		public int fullCut;
		public String name;
		public int percentage;
		public int priceType;
		public String remark;
		public String startTime;
		/**
		 * 状态 1未派发 2已派发已使用 3已派发未使用 4已经取消 5 失效
		 */
		public int status;
		public String subStore;
		/**
		 * 类型
		 */
		public int type;
		public int uniformPrice;
		public String useTime;
		public int useType;
	}
}
