/*
 * Opens the VIP details screen for a tapped customer, passing the item's customerId in a bundle
 * under the key customerId.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;

import com.veltavel.microPos.callback.OnItemClickListener;
import com.veltavel.microPos.entity.order.CustomerListResponse;

/**
 * VIP列表点击监听
 *
 */
class StoreVipPondItemClickListener implements OnItemClickListener {

	final StoreVipPondActivity activity;

	StoreVipPondItemClickListener(StoreVipPondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int postion, Object model) {
		// The row comes from the model argument, not the position. A model of any other type
		// throws ClassCastException.
		CustomerListResponse.CustomerItem item = (CustomerListResponse.CustomerItem) model;
		Bundle bundle = new Bundle();
		bundle.putString("customerId", item.customerId);
		activity.openActivity(StoreVipDetailsActivity.class, bundle);
	}
}
