/*
 * Opens StoreRankingActivity with no extras when the action_notification menu item is tapped.
 * Returning false for every item leaves the click unconsumed.
 */
package com.veltavel.microPos.Fragment;

import android.view.MenuItem;

import com.veltavel.microPos.Activity.StoreRankingActivity;
import com.veltavel.microPos.R;

class StoreRankingMenuItemListener implements MenuItem.OnMenuItemClickListener {

    StoreRankingMenuItemListener(StoreFragment fragment) {
        this.fragment = fragment;
    }

    final StoreFragment fragment;

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.action_notification) {
            fragment.openActivity(StoreRankingActivity.class, null);
        }
        return false;
    }
}
