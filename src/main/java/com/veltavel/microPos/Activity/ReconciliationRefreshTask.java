/*
 * Sets loadMoreState back to 1, reloads the activity's current page of orders, then stops the
 * refresh layout's spinner.
 */
package com.veltavel.microPos.Activity;

class ReconciliationRefreshTask implements Runnable {

    final ReconciliationActivity activity;

    ReconciliationRefreshTask(ReconciliationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadMoreState = 1;
        activity.loadOrders(1, "", "", activity.currentPage);
        activity.refreshLayout.setRefreshing(false);
    }
}
