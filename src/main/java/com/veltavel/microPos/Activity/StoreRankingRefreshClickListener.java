/*
 * Click handler that reloads the ranking screen through getDatas, the same call the menu refresh
 * uses.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class StoreRankingRefreshClickListener implements View.OnClickListener {

	final StoreRankingActivity activity;

	StoreRankingRefreshClickListener(StoreRankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.getDatas();
	}
}
