/*
 * Closes the share dialog, then runs an EmployeeRefreshTask on the application's shared
 * FULL_TASK_EXECUTOR. The task receives this listener, not the activity.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class EmployeeManagerRefreshListener implements android.view.View.OnClickListener {

    final EmployeeManagerActivity activity;

    EmployeeManagerRefreshListener(EmployeeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareDialog.dialogDismiss();
        new EmployeeRefreshTask(this).executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
    }
}
