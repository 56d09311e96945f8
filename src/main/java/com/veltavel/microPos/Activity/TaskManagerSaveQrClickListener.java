/*
 * Closes the share dialog, then saves its QR code through a SaveQrCodeTask on the application's
 * FULL_TASK_EXECUTOR, keeping the save off the UI thread.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * 保存二维码
 *
 */
class TaskManagerSaveQrClickListener implements View.OnClickListener {

	final TaskManagerActivity activity;

	TaskManagerSaveQrClickListener(TaskManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareDialog.dialogDismiss();
		new SaveQrCodeTask(this)
				.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
	}
}
