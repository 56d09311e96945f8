/*
 * Opens the report filter screen for a result, with request code 0, when the notification action
 * item is tapped, without passing the current selection; false is returned in every case, so the
 * click stays unconsumed.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.view.MenuItem;

import com.veltavel.microPos.R;

class RptTaskStatisticsMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final RptTaskStatisticsActivity activity;

    RptTaskStatisticsMenuItemListener(RptTaskStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_notification) {

            Intent intent = new Intent(activity.context, RptFilterActivity.class);
            activity.startActivityForResult(intent, 0);
        }
        return false;
    }
}
