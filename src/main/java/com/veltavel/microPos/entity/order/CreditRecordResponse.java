/*
 * Response listing points changes, each with the point amount as a string, the change item, the
 * time and the order number.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class CreditRecordResponse extends BaseResponse {

	public List<CreditRecord> data;

	public static class CreditRecord {

		/**
		 * 积分
		 */
		public String credit;
		/**
		 * 变动项目
		 */
		public String creditOperFormat;
		/**
		 * 操作时间
		 */
		public String operTime;
		/**
		 * 消费流水号
		 */
		public String orderNo;
	}
}
