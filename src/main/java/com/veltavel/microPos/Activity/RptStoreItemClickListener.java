/*
 * Opens the store details screen for a tapped store row, handing over the row's storeId with the
 * screen's current time type and start and end dates, so the details use the same period.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;

import com.veltavel.microPos.model.report2.StoreStatsResponse.StoreStats;
import com.veltavel.microPos.callback.OnItemClickListener;

class RptStoreItemClickListener implements OnItemClickListener {

    final RptStoreActivity activity;

    RptStoreItemClickListener(RptStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, Object data) {

        // The row data must be a StoreStats; any other object fails this cast.
        StoreStats storeStats = (StoreStats) data;
        Bundle bundle = new Bundle();
        bundle.putString("storeId", storeStats.storeId);
        bundle.putInt("type", activity.timeType);
        bundle.putString("startDate", activity.startTime);
        bundle.putString("endDate", activity.endTime);
        activity.openActivity(RptStoreDdtailsActivity.class, bundle);
    }
}
