/*
 * Wraps an AlertDialog whose window shows a caller-supplied layout, and offers lookups into that
 * window for plain views, a grid view and click listeners. The dialog is already showing once
 * constructed and can be hidden and reshown. setInitView must run before the three public input
 * fields are read, since they stay null until then.
 */
package com.veltavel.microPos.Widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;

import com.veltavel.microPos.R;

public class EditDialog {
	private AlertDialog dialog;
	private Window window;

	public EditText et_dialog_name;
	public RadioButton et_dialog_maker;
	public RadioButton et_dialog_store;

	public EditDialog(Context context, int layout) {
		this.dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is set, so the given layout is in place
		// once the dialog has built its own view on first show.
		this.dialog.show();
		this.window = this.dialog.getWindow();
		this.window.setLayout(-2, -2);
		this.window.clearFlags(131072);
		this.window.setContentView(layout);
		this.dialog.setCanceledOnTouchOutside(true);
		this.dialog.setCancelable(true);
	}

	public void dialogDismiss() {
		this.dialog.dismiss();
	}

	public void dialogShow() {
		this.dialog.show();
	}

	public EmployeeGridView getGridView(int viewId) {
		// The view with this id must be an EmployeeGridView, otherwise the cast throws.
		return (EmployeeGridView) this.window.findViewById(viewId);
	}

	public View getView(int viewId) {
		return this.window.findViewById(viewId);
	}

	public void setInitView() {
		this.et_dialog_name = (EditText) this.window
				.findViewById(R.id.et_dialog_name);
		this.et_dialog_maker = (RadioButton) this.window
				.findViewById(R.id.et_dialog_maker);
		this.et_dialog_store = (RadioButton) this.window
				.findViewById(R.id.et_dialog_store);
	}

	public void setLayoutWidth(Context context, int width) {
		// Only the width changes; the height keeps the same value the constructor used.
		this.window.setLayout(width, -2);
	}

	public void setOnListener(int viewId, View.OnClickListener listener) {
		// The id must exist in the current layout, because a missing view makes this call throw.
		this.window.findViewById(viewId).setOnClickListener(
				listener);
	}
}
