/*
 * On click, sets employeeType to 1, the counterpart of the listener that sets 2; no request or
 * redraw follows.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class EmployeeDetailStoreTypeListener implements android.view.View.OnClickListener {
    final EmployeeDetailActivity activity;

    EmployeeDetailStoreTypeListener(EmployeeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.employeeType = 1;
    }
}
