/*
 * Confirm dialog handler for the store detail screen. The left button closes the open dialog and
 * then requests opening the mall; the right button only closes it.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.StoreStatusDialog;

class StoreMaDetailConfirmDialogListener implements StoreStatusDialog.StatusClickListener {

	final StoreMaDetailActivity activity;

	StoreMaDetailConfirmDialogListener(StoreMaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void leftClick() {
		activity.openDialog.disDialog();
		activity.requestOpenMall();
	}

	@Override
	public void rightClick() {
		activity.openDialog.disDialog();
	}
}
