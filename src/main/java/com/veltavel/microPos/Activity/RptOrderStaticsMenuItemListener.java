/*
 * Opens the report filter screen for a result, with request code 0, when the notification action
 * is tapped, and passes the current time selection under "rptTimeChooseEntity".
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.veltavel.microPos.R;

class RptOrderStaticsMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final RptOrderStaticsActivity activity;

    RptOrderStaticsMenuItemListener(RptOrderStaticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        if (item.getItemId() == R.id.action_notification) {

            Intent intent = new Intent(activity.context, RptFilterActivity.class);

            Bundle bundle = new Bundle();
            // Because the entity goes in through putSerializable, its type must implement
            // Serializable.
            bundle.putSerializable("rptTimeChooseEntity", activity.timeEntity);
            intent.putExtras(bundle);

            activity.startActivityForResult(intent, 0);
        }
        return false;
    }
}
