/*
 * On click, sets the employee detail activity's employeeType to 2; no request is sent and nothing
 * is redrawn here.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class EmployeeDetailMakerTypeListener implements android.view.View.OnClickListener {
    final EmployeeDetailActivity activity;

    EmployeeDetailMakerTypeListener(EmployeeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.employeeType = 2;
    }
}
