/*
 * Shows a dialog as soon as it is constructed, with an image that QrCodeUtils.encodeQR builds from
 * the given data. Other methods set the title text and hide or reshow the dialog.
 */
package com.veltavel.microPos.Widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.QrCodeUtils;

public class QrCodeDialog {
	private TextView titleView;

	private AlertDialog dialog;

	public QrCodeDialog(Context context, String data) {
		this.dialog = new AlertDialog.Builder(context).create();
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.show();
		Window window = this.dialog.getWindow();
		ImageView qrImg = null;
		window.setContentView(R.layout.mall_two_code);
		// These calls come after the earlier setCanceledOnTouchOutside(false), so the dialog ends
		// up cancelable by an outside touch and by back.
		this.dialog.setCanceledOnTouchOutside(true);
		this.dialog.setCancelable(true);
		qrImg = (ImageView) window.findViewById(R.id.qr_img);
		this.titleView = (TextView) window
				.findViewById(R.id.tv_two_code_title);
		// The QR image is built only once, here; showing different data needs a new dialog.
		qrImg.setImageBitmap(QrCodeUtils.encodeQR(context, data));
	}

	public void setDismiss() {
		this.dialog.dismiss();
	}

	public void setShow() {
		this.dialog.show();
	}

	public void setTitle(String title) {
		// titleView is looked up in the constructor, so this works at any time after construction.
		this.titleView.setText(title);
	}
}
