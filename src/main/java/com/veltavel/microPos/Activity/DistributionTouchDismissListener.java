/*
 * On any touch of the watched view, dismisses the store popup if it is showing and clears the
 * activity's reference. It then returns false so the view still handles the touch.
 */
package com.veltavel.microPos.Activity;

import android.view.MotionEvent;
import android.view.View;

class DistributionTouchDismissListener implements android.view.View.OnTouchListener {
    final DistributionActivity activity;

    DistributionTouchDismissListener(DistributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.storePopup != null && activity.storePopup.isShowing()) {
            activity.storePopup.dismiss();
            // With the reference set to null, later touches skip this branch until the activity
            // assigns a new popup.
            activity.storePopup = null;
        }
        return false;
    }
}
