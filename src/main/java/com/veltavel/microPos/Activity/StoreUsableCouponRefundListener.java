/*
 * Cancel button handler for the coupon input dialog; it only calls setOnRefundDismiss and sends no
 * request.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * 取消按钮
 *
 */
class StoreUsableCouponRefundListener implements View.OnClickListener {

	final StoreUsableCouponActivity activity;

	StoreUsableCouponRefundListener(StoreUsableCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.refundDialog.setOnRefundDismiss();
	}
}
