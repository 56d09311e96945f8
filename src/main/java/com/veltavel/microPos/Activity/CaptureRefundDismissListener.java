/*
 * Click handler whose only effect is to close the capture activity's refund dialog through
 * setOnRefundDismiss.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class CaptureRefundDismissListener implements android.view.View.OnClickListener {
    final CaptureActivity activity;

    CaptureRefundDismissListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refundDialog.setOnRefundDismiss();
    }
}
