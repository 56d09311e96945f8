/*
 * Opens the store detail screen for a tapped store row. It passes the row's store id and waits for
 * a result under request code 111.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;

import com.veltavel.microPos.callback.OnItemClickListener;
import com.veltavel.microPos.entity.order.StoreDetail;

class StoreManagerItemClickListener implements OnItemClickListener {

	final StoreManagerActivity activity;

	StoreManagerItemClickListener(StoreManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int postion, Object model) {
		Intent intent = new Intent(activity, StoreMaDetailActivity.class);
		// The store is read from the adapter's list by position; the model argument is not used.
		intent.putExtra("store_store_id", ((StoreDetail) activity.storeAdapter
				.getListData().get(postion)).storeId);
		activity.startActivityForResult(intent, 111);
	}
}
