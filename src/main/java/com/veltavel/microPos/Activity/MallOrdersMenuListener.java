/*
 * Toolbar menu handler for the online orders screen. The action_notification item opens
 * MallOnlineSearchActivity.
 */
package com.veltavel.microPos.Activity;

import android.view.MenuItem;

import com.veltavel.microPos.R;

class MallOrdersMenuListener implements MenuItem.OnMenuItemClickListener{

    final MallOnlineOrdersActivity activity;
    MallOrdersMenuListener(MallOnlineOrdersActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem mitem) {
        switch (mitem.getItemId()) {
            case R.id.action_notification: {
                activity.openActivity(MallOnlineSearchActivity.class, null);
                break;
            }
        }
        // Returning false leaves the click unconsumed, even for the handled item, so normal menu
        // processing continues.
        return false;
    }
}
