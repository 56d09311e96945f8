/*
 * Runnable that starts an order status request for the current pay data's order id and keeps the
 * returned task in statusTask.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.network.ApiRequestTask;

/**
 * 请求订单状态
 *
 */
class StorePayCheckRunnable implements Runnable {

	final StorePayActivity activity;

	StorePayCheckRunnable(StorePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.statusTask = ApiRequestTask.isNotPayOrder(activity, 1,
				String.valueOf(activity.payData.orderId));
	}
}
