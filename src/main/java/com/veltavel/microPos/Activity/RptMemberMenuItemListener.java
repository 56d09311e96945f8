/*
 * Opens the report filter screen for a result, with request code 0, when the notification action
 * item is tapped.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.view.MenuItem;

import com.veltavel.microPos.R;

class RptMemberMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final RptMemberActivity activity;

    RptMemberMenuItemListener(RptMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        if (item.getItemId() == R.id.action_notification) {

            Intent intent = new Intent(activity.context, RptFilterActivity.class);
            activity.startActivityForResult(intent, 0);
        }
        // Returning false leaves the click unconsumed, so the usual menu handling still runs.
        return false;
    }
}
