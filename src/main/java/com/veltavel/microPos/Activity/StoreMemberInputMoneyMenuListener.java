/*
 * Menu handler that opens the reconciliation screen with no extras for whichever item it is
 * attached to. It returns true to mark the click as handled.
 */
package com.veltavel.microPos.Activity;

import android.view.MenuItem;

class StoreMemberInputMoneyMenuListener implements MenuItem.OnMenuItemClickListener {

	final StoreMemberInputMoneyActivity activity;

	StoreMemberInputMoneyMenuListener(StoreMemberInputMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		activity.openActivity(ReconciliationActivity.class, null);
		return true;
	}
}
