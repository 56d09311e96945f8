/*
 * Receives the apply dialog's buttons for one applicant: the left button marks the item selected
 * and sends its id and the current rejectType to the callback, and the right button just closes
 * the dialog.
 */
package com.veltavel.microPos.Adapter;

import com.veltavel.microPos.Widget.StoreStatusDialog.StatusClickListener;
import com.veltavel.microPos.staff.ApplyListResponse.ApplyItem;

class RejectDialogListener implements StatusClickListener {
	final TeamApplyAdapter adapter;
	final ApplyItem item;

	RejectDialogListener(TeamApplyAdapter adapter, ApplyItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void leftClick() {
		if (adapter.applyCallback != null) {
			item.isSelected = true;
			adapter.applyCallback.rejectApplyCallback("" + item.id, adapter.rejectType, false);
		}
	}

	@Override
	public void rightClick() {
		adapter.dialog.disDialog();
	}
}
