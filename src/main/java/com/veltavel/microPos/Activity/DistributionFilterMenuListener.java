/*
 * For the action_notification menu item, opens the report filter screen. The activity's current
 * time filter is passed as a serializable extra named rptTimeChooseEntity, and the screen is
 * started for a result with request code 0.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.veltavel.microPos.R;

class DistributionFilterMenuListener implements MenuItem.OnMenuItemClickListener {
    final DistributionActivity activity;

    DistributionFilterMenuListener(DistributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_notification) {
            Intent intent = new Intent(activity.context, RptFilterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("rptTimeChooseEntity", activity.timeFilter);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 0);
        }

        // Returns false for every item, including the one handled above, so the click is not
        // marked as consumed.
        return false;
    }
}
