/*
 * Submits a coupon number typed into the refund dialog. The trimmed text is stored as the
 * activity's pending code. An empty value only shows a toast and leaves the dialog open; any other
 * value is checked and the dialog is closed.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;

class CaptureCouponSubmitListener implements android.view.View.OnClickListener {
    final CaptureActivity activity;

    CaptureCouponSubmitListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pendingCode = activity.refundDialog.getDiscountNumber().trim();
        // Input made only of spaces is empty after trim, so it also counts as missing.
        if (activity.pendingCode.equals("")) {
            ToastUtils.toast(activity.context, ResourceUtils.getStringResources(
                    activity.context, R.string.camera_support_input_coupon));
        } else {
            activity.getCouponCheck(activity.pendingCode);
            activity.refundDialog.setOnRefundDismiss();
        }
    }
}
