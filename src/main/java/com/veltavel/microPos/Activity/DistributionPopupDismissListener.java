/*
 * When a popup closes, sets the activity window's alpha back to 1.0, its fully opaque value.
 */
package com.veltavel.microPos.Activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class DistributionPopupDismissListener implements android.widget.PopupWindow.OnDismissListener {
    final DistributionActivity activity;

    DistributionPopupDismissListener(DistributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        // Changes to the attributes object take effect only once it is set back on the window.
        activity.getWindow().setAttributes(lp);
    }
}
