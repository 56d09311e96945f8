package com.veltavel.microPos.wxapi;

import android.app.Activity;

import com.veltavel.microPos.callback.PayResultListener;

/**
 * 微信支付。WeChat's payment service can't be had here: this stand-in answers every order as not
 * paid (WeChat's errCode -2, the payer left the payment), through the activity's PayResultListener.
 */
public class WeixinPay {

    public static final String RESULT_NOT_PAID = "-2";

    private final Activity activity;

    public WeixinPay(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param totalFee 金额，单位分
     */
    public void pay(int totalFee, String orderNo) {
        ((PayResultListener) activity).payResult(RESULT_NOT_PAID, "支付未完成：" + orderNo);
    }
}
