/*
 * Calls toggleLight for the menu item with id action_notification and ignores all other items. It
 * returns false in every case, so the click is never marked as consumed.
 */
package com.veltavel.microPos.Activity;

import android.view.MenuItem;

import com.veltavel.microPos.R;

class CaptureMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final CaptureActivity activity;

    CaptureMenuClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_notification) {
            activity.toggleLight();
        }

        return false;
    }
}
