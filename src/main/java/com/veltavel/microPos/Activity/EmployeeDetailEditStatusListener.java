/*
 * Shows the activity's base dialog first, then starts the employee status edit request. The
 * request receives the activity, the number 3, the activity's userId and the value 1.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.network.ApiRequestTask;

class EmployeeDetailEditStatusListener implements android.view.View.OnClickListener {
    final EmployeeDetailActivity activity;

    EmployeeDetailEditStatusListener(EmployeeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.baseDialog.show();
        ApiRequestTask.editEmployeeStatusInfo(activity, 3, activity.userId, 1);
    }
}
