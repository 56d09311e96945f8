/*
 * Starts the report filter screen with request code 0 when the notification action item is tapped;
 * the click is always reported as not consumed.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.view.MenuItem;

import com.veltavel.microPos.R;

class RptSellMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final RptSellActivity activity;

    RptSellMenuItemListener(RptSellActivity activity) {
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
