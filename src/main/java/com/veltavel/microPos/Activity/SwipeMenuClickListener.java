/*
 * Handles taps on a reconciliation row's swipe menu. Index 0, the refund item, creates a
 * RefundDialog seeded with that row's price. It wires the dialog's cancel button to a listener
 * that closes it and its confirm button to a listener that sends the refund.
 */
package com.veltavel.microPos.Activity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.veltavel.microPos.Widget.RefundDialog;

class SwipeMenuClickListener implements SwipeMenuListView.OnMenuItemClickListener{

    final ReconciliationActivity activity;
    SwipeMenuClickListener(ReconciliationActivity activity){
        this.activity=activity;
    }
    @Override
    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                final RefundDialog refundDialog = new RefundDialog(
                        activity.context, activity.dataList.get(position).price);
                refundDialog.setOnRefundCancel(new RefundCancelListener(this,refundDialog));
                // The row position goes to the confirm listener, which reads that row's orderId
                // only when the refund is confirmed.
                refundDialog.setOnRefundSure(new RefundSureListener(this,refundDialog,position));
                break;
        }

        // Returning false tells the swipe list to close the menu after the click.
        return false;
    }
}
