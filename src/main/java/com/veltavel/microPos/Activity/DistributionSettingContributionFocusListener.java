/*
 * When the contribution field gains focus, places the cursor after its last character so typing
 * goes on from the existing text. Losing focus does nothing.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class DistributionSettingContributionFocusListener implements android.view.View.OnFocusChangeListener {
    final DistributionSettingActivity activity;

    DistributionSettingContributionFocusListener(DistributionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.contributionEdit.setSelection(activity.contributionEdit.getText().length());
        }
    }
}
