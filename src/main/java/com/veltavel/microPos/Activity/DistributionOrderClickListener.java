/*
 * Loads the detail of a tapped distribution order: it finds the order by position in the
 * activity's order list and sends its order_no.
 */
package com.veltavel.microPos.Activity;

class DistributionOrderClickListener implements com.veltavel.microPos.callback.OnItemClickListener {
    final DistributionActivity activity;

    DistributionOrderClickListener(DistributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, Object model) {
        // A null list makes the tap do nothing; a non-null list must still hold an entry at that
        // position.
        if (activity.orderList != null) {
            com.veltavel.microPos.model.report.OrderListResponse.OrderListData.OrderItem orderItem = activity.orderList.get(position);
            activity.getDistributionOrderDetail(orderItem.order_no);
        }
    }
}
