/*
 * Confirm-button handler for the refund dialog. It reads the entered amount and rejects an empty
 * entry with a toast. Otherwise it asks ReconciliationActivity to refund the order at the list
 * position captured when the dialog was opened.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.RefundDialog;

class RefundSureListener implements View.OnClickListener{

    final SwipeMenuClickListener swipeListener;
    final RefundDialog refundDialog;
    final int position;
    RefundSureListener(SwipeMenuClickListener swipeListener,RefundDialog refundDialog,int position){
        this.swipeListener=swipeListener;
        this.refundDialog=refundDialog;
        this.position=position;
    }
    @Override
    public void onClick(View v) {
        String refundMoney = refundDialog.getOnRefundMoney();
        // A null amount also reaches the toast, because "".equals(null) is false and the null test
        // then matches.
        if ("".equals(refundMoney) || refundMoney == null) {
            ToastUtils.toast(swipeListener.activity.context,
                    ResourceUtils.getStringResources(swipeListener.activity.context, R.string.anomaly_tips_4));
        } else {
            // position was fixed when the swipe menu was tapped, so dataList has to keep the same
            // order until confirmation for the right order to be refunded.
            String orderId =  swipeListener.activity.dataList.get(position).orderId;
            swipeListener.activity.loadOrders(
                    2, orderId, refundMoney, 0);
            // The dialog closes as soon as the request starts, not when it finishes.
            refundDialog.setOnRefundDismiss();
        }
    }
}
