/*
 * Forwards every touch on the contribution field to the settings activity, whatever the touch
 * action. A true result stops the field's own touch handling, such as focusing or placing the
 * cursor.
 */
package com.veltavel.microPos.Activity;

import android.view.MotionEvent;
import android.view.View;

class DistributionSettingContributionTouchListener implements android.view.View.OnTouchListener {
    final DistributionSettingActivity activity;

    DistributionSettingContributionTouchListener(DistributionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Same behaviour as DistributionSettingRatioTouchListener: onToucher() decides whether the
        // touch is consumed.
        return activity.onToucher();
    }
}
