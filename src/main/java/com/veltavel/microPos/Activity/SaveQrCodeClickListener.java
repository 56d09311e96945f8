/*
 * Click handler that closes the apply dialog, encodes qrContent as a QR image, saves it to the
 * gallery and toasts the string the save call returns.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Utils.QrCodeUtils;
import com.veltavel.microPos.Utils.ToastUtils;

/**
 * 保存二维码监听
 *
 */
class SaveQrCodeClickListener implements View.OnClickListener {

	final StoreMaDetailActivity activity;
	final String qrContent;

	SaveQrCodeClickListener(StoreMaDetailActivity activity, String qrContent) {
		this.activity = activity;
		this.qrContent = qrContent;
	}

	@Override
	public void onClick(View view) {
		activity.applyDialog.dialogDismiss();
		// Encoding and saving both run inside the click callback on the UI thread.
		ToastUtils.toast(
				activity,
				QrCodeUtils.saveImageToGallery(MicroApplication.getInstance(),
						QrCodeUtils.encodeQR(activity.context, qrContent)));
	}
}
