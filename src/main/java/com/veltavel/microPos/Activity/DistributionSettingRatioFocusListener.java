/*
 * When the ratio field gains focus, moves the cursor to the end of its current text, at index
 * length. Losing focus leaves the field unchanged.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class DistributionSettingRatioFocusListener implements android.view.View.OnFocusChangeListener {
    final DistributionSettingActivity activity;

    DistributionSettingRatioFocusListener(DistributionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.ratioEdit.setSelection(activity.ratioEdit.getText().length());
        }
    }
}
