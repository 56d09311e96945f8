/*
 * Forwards every touch on the ratio field to onToucher and returns its answer. A true result keeps
 * the field from handling the touch itself.
 */
package com.veltavel.microPos.Activity;

import android.view.MotionEvent;
import android.view.View;

class DistributionSettingRatioTouchListener implements android.view.View.OnTouchListener {
    final DistributionSettingActivity activity;

    DistributionSettingRatioTouchListener(DistributionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onToucher();
    }
}
