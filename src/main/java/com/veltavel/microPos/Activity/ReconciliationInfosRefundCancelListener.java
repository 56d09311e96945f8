/*
 * Dismisses the refund dialog it was built with when the cancel button is clicked, without
 * starting a receipt load or any other request on the activity.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Widget.RefundDialog;

class ReconciliationInfosRefundCancelListener implements View.OnClickListener {

    final ReconciliationInfosActivity activity;
    final RefundDialog dialog;

    ReconciliationInfosRefundCancelListener(ReconciliationInfosActivity activity, RefundDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.setOnRefundDismiss();
    }
}
