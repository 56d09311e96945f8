/*
 * Response listing consumption records, each giving channel, pay time, order number, paid and
 * total amounts, and pay mode.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class ConsumeRecordResponse extends BaseResponse {

	public List<ConsumeRecord> data;

	/**
	 * Static nested, so a record can be built without an enclosing response.
	 */
	public static class ConsumeRecord {

		/**
		 * 消费渠道
		 */
		public String consumeChannel;
		/**
		 * 支付时间
		 */
		public String operTime;
		/**
		 * 消费流水号
		 */
		public String orderNo;
		/**
		 * 实付总金额
		 */
		public float orderPaidFee;
		/**
		 * 消费总金额
		 */
		public float orderTotalFee;
		/**
		 * 支付方式
		 */
		public String payMode;
	}
}
