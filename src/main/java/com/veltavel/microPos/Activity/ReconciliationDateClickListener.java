/*
 * Opens the DateTimeUtils date chooser on the clicked view, using the context of the filter's
 * owning activity; the view must be a TextView or the cast fails.
 */
package com.veltavel.microPos.Activity;

import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.Utils.DateTimeUtils;

class ReconciliationDateClickListener implements View.OnClickListener {

    final ReconciliationActivity.FilterClickListener parent;

    ReconciliationDateClickListener(ReconciliationActivity.FilterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        DateTimeUtils.chooseDisTime((TextView) view, parent.activity.context);
    }
}
