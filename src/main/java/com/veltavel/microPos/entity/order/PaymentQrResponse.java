/*
 * Serializable response with a payment's QR content, order id, pay type, total money and VIP flag.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.io.Serializable;

public class PaymentQrResponse extends BaseResponse implements Serializable {

	public PaymentQr data;

	/**
	 * Non-static, so serializing it also writes the enclosing response.
	 */
	public class PaymentQr implements Serializable {

		public boolean isMemberVip;
		/**
		 * 订单id
		 */
		public int orderId;
		/**
		 * 1-会员充值 2-充值成功 3-普通支付
		 */
		public int payType;
		/**
		 * 二维码内容
		 */
		public String qrCode;
		/**
		 * 金额
		 */
		public float totalMoney;
	}

}
