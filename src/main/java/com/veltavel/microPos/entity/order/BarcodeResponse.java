/*
 * Response holding a single barcode record in data, which stays null until it is filled.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

public class BarcodeResponse extends BaseResponse {

	public BarcodeItem data;

	/**
	 * BarcodeItem is a non-static inner class, so Java code can only create one through an
	 * enclosing BarcodeResponse. Its price and both times are kept as strings, not numbers or
	 * dates.
	 */
	public class BarcodeItem {

		/**
		 * 二维码对应的Code
		 */
		public String barCode;
		/**
		 * 过期时间
		 */
		public String expireTimeStr;

		/**
		 * 金额
		 */
		public String price;
		/**
		 * 套系的名称
		 */
		public String promotionName;
		/**
		 * 次数
		 */
		public int quantity;
		/**
		 * 开始时间
		 */
		public String startTimeStr;
		/**
		 * 1、未使用；2、已转赠；3、已领用；4、已使用；5、已过期
		 */
		public int status;
	}
}
