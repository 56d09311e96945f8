/*
 * Saves the share dialog's code bitmap to the gallery on a background thread, then shows the
 * string that the save returns as a toast on the main thread.
 */
package com.veltavel.microPos.Activity;

import android.os.AsyncTask;

import com.veltavel.microPos.Utils.QrCodeUtils;
import com.veltavel.microPos.Utils.ToastUtils;

class EmployeeRefreshTask extends AsyncTask<Void, String, String> {

    final EmployeeManagerRefreshListener listener;

    EmployeeRefreshTask(EmployeeManagerRefreshListener listener){
        this.listener=listener;
    }


    @Override
    protected String doInBackground(Void... params) {
        // The bitmap is read from the dialog when the task runs, and whatever string the save
        // returns becomes the toast text.
        return QrCodeUtils.saveImageToGallery(listener.activity.context,
                listener.activity.shareDialog.getCodeImageBitmap());
    }

    @Override
    protected void onPostExecute(String result) {
        ToastUtils.toast(listener.activity.context, result);
        super.onPostExecute(result);
    }
}
