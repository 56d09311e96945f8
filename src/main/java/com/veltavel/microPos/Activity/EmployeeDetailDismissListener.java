/*
 * Click handler that only closes the employee detail screen's delete dialog and starts nothing
 * else.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class EmployeeDetailDismissListener implements android.view.View.OnClickListener {
    final EmployeeDetailActivity activity;

    EmployeeDetailDismissListener(EmployeeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteDialog.dialogDismiss();
    }
}
