/*
 * Tab handler for the ranking screen. It shows the loading dialog, sets currentPage to the value
 * held for the chosen tab (orderLeft, orderCenter or orderRight) and reloads the ranking.
 */
package com.veltavel.microPos.Activity;

import android.widget.RadioGroup;

import com.veltavel.microPos.R;

/**
 * 选项卡选择
 *
 */
class StoreRankingCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

	final StoreRankingActivity activity;

	StoreRankingCheckedChangeListener(StoreRankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.baseDialog.show();
		switch (checkedId) {
		case R.id.rg_left:
			activity.currentPage = activity.orderLeft;
			break;
		case R.id.rg_center:
			activity.currentPage = activity.orderCenter;
			break;
		case R.id.rg_right:
			activity.currentPage = activity.orderRight;
			break;
		}
		// An unmatched id leaves currentPage unchanged but still triggers the reload.
		activity.getStoreRanking();
	}
}
