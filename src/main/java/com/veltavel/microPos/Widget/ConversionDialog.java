/*
 * Builds and shows, in the constructor, an AlertDialog from the capture_dialog_activity layout
 * with a money input and cancel and confirm buttons. Callers attach click handlers, read the entry
 * with getDiscountNumber and close it with setOnRefundDismiss.
 */
package com.veltavel.microPos.Widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.veltavel.microPos.R;

public class ConversionDialog {
	private AlertDialog dialog;
	private Button cancelButton;
	private Button sureButton;
	private EditText moneyInput;
	private int type;

	public ConversionDialog(Context context) {
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window window = dialog.getWindow();
		// The order is show, then clear the input-method-blocking flag so the money field can
		// raise the keyboard, then set the content and look up views.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.capture_dialog_activity);
		cancelButton = (Button) window.findViewById(R.id.btn_conversion_cancel);
		sureButton = (Button) window.findViewById(R.id.btn_conversion_sure);
		moneyInput = (EditText) window.findViewById(R.id.edit_conversion_money);
	};

	/**
	 * 获取手机输入的折扣数字
	 */
	public String getDiscountNumber() {
		// Spaces are stripped, e.g. "8 .5" returns "8.5"; no parsing or validation happens here.
		return moneyInput.getText().toString().replace(" ", "");
	}

	public void setOnRefundCancel(View.OnClickListener onClickListener) {
		cancelButton.setOnClickListener(onClickListener);
	}

	public void setOnRefundDismiss() {
		dialog.dismiss();
	}

	public void setOnRefundSure(View.OnClickListener onClickListener) {
		sureButton.setOnClickListener(onClickListener);
	}

}
