/*
 * Copies the filter dialog's search text into phone and its date text into postDate, then reloads
 * the current page of orders and dismisses the dialog, in that order.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class ReconciliationSearchConfirmListener implements View.OnClickListener {

    final ReconciliationActivity.FilterClickListener parent;

    ReconciliationSearchConfirmListener(ReconciliationActivity.FilterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {

        parent.activity.phone = parent.filterDialog.getCashierDialogSearch().getText().toString();
        parent.activity.postDate = parent.filterDialog.getCashierDialogDate().getText().toString();

        parent.activity.loadOrders(1, "", "", parent.activity.currentPage);

        parent.filterDialog.setDismiss();
    }
}
