/*
 * Cancel-button handler for the refund dialog: it closes the dialog, and no refund request is
 * sent.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Widget.RefundDialog;

class RefundCancelListener implements View.OnClickListener{

    final SwipeMenuClickListener swipeListener;
    final RefundDialog refundDialog;
     RefundCancelListener(SwipeMenuClickListener swipeListener,RefundDialog refundDialog){
        this.swipeListener=swipeListener;
        this.refundDialog=refundDialog;
    }

    @Override
    public void onClick(View v) {
        refundDialog.setOnRefundDismiss();
    }
}
