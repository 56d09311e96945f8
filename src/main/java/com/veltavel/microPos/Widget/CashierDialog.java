/*
 * Wraps an AlertDialog whose content is the cashier_account_dialog layout. It exposes the date,
 * cancel and screen views, the search box, the list and the root layout through getters and
 * listener setters. The constructor already shows the dialog, so callers get a visible dialog and
 * then attach listeners. setShow reshows it only when hidden, and setDismiss closes it.
 */
package com.veltavel.microPos.Widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;

public class CashierDialog {
	private RelativeLayout screenRoot;
	private AlertDialog dialog;
	private TextView dateView;
	private TextView cancelView;
	private TextView screenView;
	/**
	 * These are public as well as returned by getters, so callers can reach the search box and
	 * list either way.
	 */
	public EditText cashier_dialog_search;
	public ListView lv_cashier_dialog_list;
	
	public TextView getCashierDialogDate(){
		return dateView;
	}
	public EditText getCashierDialogSearch() {
		return cashier_dialog_search;
	}
	public ListView getListView() {
		return lv_cashier_dialog_list;
	}
	public CashierDialog(Context context) {
		dialog = new AlertDialog.Builder(context).create();
		// Touches outside do not close the dialog; cancelable stays at its default.
		dialog.setCanceledOnTouchOutside(false);
		// The window content is replaced after show(), because AlertDialog installs its own layout
		// when first shown, which would overwrite content set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field; clearing
		// it lets the search EditText raise the soft keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.cashier_account_dialog);
		dateView = (TextView) window.findViewById(R.id.cashier_dialog_date);
		cancelView = (TextView) window.findViewById(R.id.cashier_dialog_cancel);
		screenView = (TextView) window.findViewById(R.id.cashier_dialog_screen);
		cashier_dialog_search = (EditText) window.findViewById(R.id.cashier_dialog_search);
		lv_cashier_dialog_list = (ListView)window.findViewById(R.id.lv_cashier_dialog_list);
		// Every lookup follows setContentView, because before that the window holds none of these
		// views.
		screenRoot = (RelativeLayout) window.findViewById(R.id.screen_root);
	}
	public RelativeLayout getScreenRoot(){
		return screenRoot;
	}
	
	public void setCancelOnClickListener(View.OnClickListener listener) {
		cancelView.setOnClickListener(listener);
	}

	public void setDateOnClickListener(View.OnClickListener listener) {
		dateView.setOnClickListener(listener);
	}

	public void setDismiss() {
		dialog.dismiss();
	}

	public void setScreenOnClickListener(View.OnClickListener listener) {
		screenView.setOnClickListener(listener);
	}

	public void setSearchAddTextChangedListener(TextWatcher listener) {
		cashier_dialog_search.addTextChangedListener(listener);
	}

	public void setShow() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

}
