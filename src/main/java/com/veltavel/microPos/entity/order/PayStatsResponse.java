/*
 * Response with one user's payment totals and counts for each method, plus a list of individual
 * payment items.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 * 支付统计信息
 */
public class PayStatsResponse extends BaseResponse {
	public PayStats data;

	public class PayStats {
		/**
		 * items is not derived from the totals. Each float total sits beside its int count, such
		 * as payWechat with payWechatNum.
		 */
		public List<PayItem> items;
		public float payAlipay;
		public int payAlipayNum;
		public float payCard;
		public int payCardNum;
		public float payMent;
		public int payMentNum;
		public float payPaid;
		public int payPaidNum;
		public float payRefund;
		public int payRefundNum;
		public float payWechat;
		public int payWechatNum;
		public String userName;
	}

	/**
	 * Same fields as PayRecord, but here channel is a plain int that defaults to 0 and orderId is
	 * a string.
	 */
	public class PayItem {
		public int channel;
		public String mobile;
		public String orderId;
		public String payDate;
		public float payRefund;
		public float price;
	}
}
