/*
 * Background task that saves the task screen share dialog's code bitmap to the gallery and toasts
 * the returned message when it finishes.
 */
package com.veltavel.microPos.Activity;

import android.os.AsyncTask;

import com.veltavel.microPos.Utils.QrCodeUtils;
import com.veltavel.microPos.Utils.ToastUtils;

class SaveQrCodeTask extends AsyncTask<Void, Integer, String> {

	final TaskManagerSaveQrClickListener parent;

	SaveQrCodeTask(TaskManagerSaveQrClickListener parent) {
		this.parent = parent;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Runs off the UI thread; the returned string goes to onPostExecute, which shows it on the
		// UI thread.
		return QrCodeUtils.saveImageToGallery(parent.activity,
				parent.activity.shareDialog.getCodeImageBitmap());
	}

	@Override
	protected void onPostExecute(String result) {
		ToastUtils.toast(parent.activity, result);
		super.onPostExecute(result);
	}
}
