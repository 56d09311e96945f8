/*
 * Menu handler that opens the online search screen with searchType 1, but only when the
 * action_notification item is clicked.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.veltavel.microPos.R;

/**
 * 菜单点击，打开搜索界面
 *
 */
class StoreVipPondMenuListener implements MenuItem.OnMenuItemClickListener {

	final StoreVipPondActivity activity;

	StoreVipPondMenuListener(StoreVipPondActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.action_notification) {
			Bundle bundle = new Bundle();
			bundle.putInt("searchType", 1);
			activity.openActivity(MallOnlineSearchActivity.class, bundle);
		}
		// Returns false for every item, so the click is never marked as consumed.
		return false;
	}
}
