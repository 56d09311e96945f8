/*
 * Status dialog handler. The left button sets the pending store status to 1 and then requests the
 * status edit; the right button does nothing.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.StoreStatusDialog;

class StoreMaDetailStatusDialogListener implements StoreStatusDialog.StatusClickListener {

	final StoreMaDetailActivity activity;

	StoreMaDetailStatusDialogListener(StoreMaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void leftClick() {
		activity.pendingStatus = 1;
		activity.requestEditStatus();
	}

	@Override
	public void rightClick() {
	}
}
