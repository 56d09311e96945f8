/*
 * Dismisses the capture screen's detail popup first, then finishes the activity that owns the
 * popup.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class CaptureCloseDialogListener implements android.view.View.OnClickListener {
    final CaptureActivity activity;

    CaptureCloseDialogListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.detailPopup.dismiss();
        activity.finish();
    }
}
