/*
 * Closes the employee report screen by finishing its activity when the back view is clicked.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class RptEmployeeBackListener implements View.OnClickListener {

    final RptEmployeeActivity activity;

    RptEmployeeBackListener(RptEmployeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
