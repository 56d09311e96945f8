package com.veltavel.microPos.pay;

import com.veltavel.microPos.Activity.MainActivity;

/**
 * 支付宝支付。Alipay's payment service can't be had here: this stand-in answers every order as
 * not paid (Alipay's result status 6001, the payer left the payment), through the activity's
 * PayResultListener, as the service's reply would arrive.
 */
public class AlipayPayment {

    public static final String RESULT_NOT_PAID = "6001";

    private final MainActivity activity;
    private final OrderInfo orderInfo;

    public AlipayPayment(MainActivity activity, OrderInfo orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    public void pay() {
        activity.payResult(RESULT_NOT_PAID, "支付未完成：" + orderInfo.getOrderNo());
    }
}
