/*
 * Confirms a scanned coupon: it closes the detail popup, then sends the bar code of the coupon
 * held in the activity's couponInfo to the confirmation request.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class CaptureConfirmQrListener implements android.view.View.OnClickListener {
    final CaptureActivity activity;

    CaptureConfirmQrListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.detailPopup.dismiss();
        activity.getCouponConfirmQrCode(activity.couponInfo.barCode);
    }
}
