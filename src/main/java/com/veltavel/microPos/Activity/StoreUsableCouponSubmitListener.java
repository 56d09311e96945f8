/*
 * Confirm button handler that reads the coupon number from the dialog. It requires exactly 12
 * characters after trimming before exchanging the coupon.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;

/**
 * 确定按钮
 *
 */
class StoreUsableCouponSubmitListener implements View.OnClickListener {

	final StoreUsableCouponActivity activity;

	StoreUsableCouponSubmitListener(StoreUsableCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The trimmed value is stored in couponId even when it then fails the length check.
		activity.couponId = activity.refundDialog.getDiscountNumber().trim();
		// Example: " 123456789012 " trims to 12 characters and is sent. Inputs of 11 or 13
		// characters only show the prompt and leave the dialog open.
		if (activity.couponId.length() != 12) {
			ToastUtils.toast(
					activity.context,
					ResourceUtils.getStringResources(activity.context,
							R.string.coupon_pleseinput));
		} else {
			activity.exchangeCoupon(activity.phone, activity.couponId,
					String.valueOf(activity.price));
			activity.refundDialog.setOnRefundDismiss();
		}
	}
}
