/*
 * Click handler that closes the send-VIP screen by finishing the activity directly, without any
 * prompt.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class StoreSendVipCloseClickListener implements View.OnClickListener {

	final StoreSendVipActivity activity;

	StoreSendVipCloseClickListener(StoreSendVipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
