/*
 * Closes the employee detail popup on any touch if it is showing and sets the reference to null.
 * Returning false lets the view still process the touch.
 */
package com.veltavel.microPos.Activity;

import android.view.MotionEvent;
import android.view.View;

class EmployeeDetailTouchListener implements android.view.View.OnTouchListener {
    final EmployeeDetailActivity activity;

    EmployeeDetailTouchListener(EmployeeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
            activity.popupWindow = null;
        }
        return false;
    }
}
