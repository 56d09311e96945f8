/*
 * Loads the page after the stored position, with type 1 and argument "0", then clears the refresh
 * layout's loading indicator; position 2 requests page 3.
 */
package com.veltavel.microPos.Activity;

class ReconciliationLoadMoreTask implements Runnable {

    final ReconciliationActivity activity;
    final int position;

    ReconciliationLoadMoreTask(ReconciliationActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.loadOrders(1, "0", "", position + 1);
        activity.refreshLayout.setLoading(false);
    }
}
