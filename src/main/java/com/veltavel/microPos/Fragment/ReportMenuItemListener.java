/*
 * When the report menu's action_notification item is tapped, resets the fragment's filterState to
 * 0 and opens RptFilterActivity for a result with request code 0.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.view.MenuItem;

import com.veltavel.microPos.Activity.RptFilterActivity;
import com.veltavel.microPos.R;

class ReportMenuItemListener implements MenuItem.OnMenuItemClickListener {

    ReportMenuItemListener(ReportFragement fragment) {
        this.fragment = fragment;
    }

    final ReportFragement fragment;

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        if(menuItem.getItemId() == R.id.action_notification) {
            Intent intent = new Intent(fragment.context, RptFilterActivity.class);
            fragment.filterState = 0;
            fragment.startActivityForResult(intent, 0);
        }

        // Returns false even for the handled item, so the click is not marked as consumed here.
        return false;
    }
}
