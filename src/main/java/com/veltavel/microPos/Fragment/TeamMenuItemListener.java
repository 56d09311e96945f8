/*
 * Starts TeamAddActivity from the team menu's action_notification item with a plain startActivity,
 * so unlike the report listener no result comes back. The click is never marked as consumed.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.view.MenuItem;

import com.veltavel.microPos.Activity.TeamAddActivity;
import com.veltavel.microPos.R;

class TeamMenuItemListener implements MenuItem.OnMenuItemClickListener {

    TeamMenuItemListener(TeamFragment fragment) {
        this.fragment = fragment;
    }

    final TeamFragment fragment;

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        if(menuItem.getItemId() == R.id.action_notification) {
            Intent intent = new Intent(fragment.context, TeamAddActivity.class);
            fragment.startActivity(intent);
        }

        return false;
    }
}
