/*
 * Wraps a payment check outcome made up of the isNotPay code, a message string and a result code.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 校验支付结果
 */
public class PayCheckResponse extends BaseResponse {
	public PayCheck data;

	public class PayCheck {
		/**
		 * -1表示其他错误,或者是失败
		 */
		public int isNotPay;
		public String message;
		/**
		 * 1表示记录存在
		 */
		public int result;
	}
}
