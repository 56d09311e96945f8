/*
 * Toggle dialog handler. The left button requests a status edit with pending status 0 for an
 * active store and 2 otherwise; the right button does nothing.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.StoreStatusDialog;

class StoreMaDetailToggleDialogListener implements StoreStatusDialog.StatusClickListener {

	final StoreMaDetailActivity activity;

	StoreMaDetailToggleDialogListener(StoreMaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void leftClick() {
		activity.pendingStatus = activity.isActive ? 0 : 2;
		activity.requestEditStatus();
	}

	@Override
	public void rightClick() {
	}
}
