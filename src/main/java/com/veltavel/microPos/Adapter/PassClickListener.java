/*
 * Sets the adapter's shared rejectType to 1 (pass) before opening the dialog; a diffNum of zero or
 * less, e.g. 0, shows the limit tip instead.
 */
package com.veltavel.microPos.Adapter;

import android.view.View;

import com.veltavel.microPos.staff.ApplyListResponse.ApplyItem;

class PassClickListener implements View.OnClickListener {
	final TeamApplyAdapter adapter;
	final ApplyItem item;

	PassClickListener(TeamApplyAdapter adapter, ApplyItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.rejectType = 1;
		adapter.setRejectDialog(item, item.getDiffNum() <= 0);
	}
}
