/*
 * Runnable that rebuilds the VIP details view pager by calling initViewPager when it runs.
 */
package com.veltavel.microPos.Activity;

class StoreVipDetailsRefreshRunnable implements Runnable {

	final StoreVipDetailsActivity activity;

	StoreVipDetailsRefreshRunnable(StoreVipDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.initViewPager();
	}
}
