/*
 * Menu handler that reloads the ranking data. It returns false, so the click is not marked as
 * consumed.
 */
package com.veltavel.microPos.Activity;

import android.view.MenuItem;

class StoreRankingMenuListener implements MenuItem.OnMenuItemClickListener {

	final StoreRankingActivity activity;

	StoreRankingMenuListener(StoreRankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// 刷新页面
		activity.getDatas();
		return false;
	}
}
