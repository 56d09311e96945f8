/*
 * Puts the filter dialog back to its defaults: the date field gets the activity's today value and
 * the search field is emptied, without running a query.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class ReconciliationResetClickListener implements View.OnClickListener {

    final ReconciliationActivity.FilterClickListener parent;

    ReconciliationResetClickListener(ReconciliationActivity.FilterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.filterDialog.getCashierDialogDate().setText(parent.activity.today);
        parent.filterDialog.getCashierDialogSearch().setText("");
    }
}
