package com.veltavel.microPos.Activity;

import android.view.View;

class EmployeeDetailTypeTwoListener implements android.view.View.OnClickListener {
    final EmployeeDetailActivity activity;

    EmployeeDetailTypeTwoListener(EmployeeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only records the choice as 2; nothing else happens on click.
        activity.employeeType = 2;
    }
}
