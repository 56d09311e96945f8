/*
 * Sets the adapter's shared rejectType to 2 (reject) before opening the dialog; rejection never
 * shows the member-limit tip, so the flag passed is false.
 */
package com.veltavel.microPos.Adapter;

import android.view.View;

import com.veltavel.microPos.staff.ApplyListResponse.ApplyItem;

class RejectClickListener implements View.OnClickListener {
	final TeamApplyAdapter adapter;
	final ApplyItem item;

	RejectClickListener(TeamApplyAdapter adapter, ApplyItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.rejectType = 2;
		adapter.setRejectDialog(item, false);
	}
}
