/*
 * Opens TeamAddActivity with no extras when the team details menu's action_notification item is
 * tapped. False is returned for every item, so no click is marked as consumed.
 */
package com.veltavel.microPos.Fragment;

import android.view.MenuItem;

import com.veltavel.microPos.Activity.TeamAddActivity;
import com.veltavel.microPos.R;

class TeamDetailsMenuItemListener implements MenuItem.OnMenuItemClickListener {

    TeamDetailsMenuItemListener(TeamDetailsFragment fragment) {
        this.fragment = fragment;
    }

    final TeamDetailsFragment fragment;

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.action_notification) {
            fragment.openActivity(TeamAddActivity.class, null);
        }
        return false;
    }
}
