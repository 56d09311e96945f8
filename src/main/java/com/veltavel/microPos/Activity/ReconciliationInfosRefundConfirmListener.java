/*
 * Confirms a refund: an entered amount is passed to loadReceipt with type 2 and the dialog closes,
 * while a blank amount shows a tip and keeps the dialog open.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.RefundDialog;

class ReconciliationInfosRefundConfirmListener implements View.OnClickListener {

    final ReconciliationInfosActivity activity;
    final RefundDialog dialog;

    ReconciliationInfosRefundConfirmListener(ReconciliationInfosActivity activity, RefundDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        String num = dialog.getOnRefundMoney();
        // "".equals(num) is false for null, so both null and "" reach the else branch.
        if (!"".equals(num) && num != null) {

            activity.loadReceipt(2, num);
            dialog.setOnRefundDismiss();

        } else {
            ToastUtils.toast(activity.context,
                    ResourceUtils.getStringResources(activity.context, R.string.anomaly_tips_4));
        }
    }
}
