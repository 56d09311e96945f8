/*
 * Non-cancelable dialog listing StoreDetail rows through a StoreSelectorAdapter. Callers fill it
 * with setData, register a SelectorClickListener, then call showDialog. A row tap closes it
 * through SelectorItemClickListener and reports the position, which getData turns back into the
 * StoreDetail. The back key, outside touches and cancel are blocked, so the dialog closes on a row
 * tap or through disDialog.
 */
package com.veltavel.microPos.Widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.StoreSelectorAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.entity.order.StoreDetail;

import java.util.List;

public class StoreSelectorDialog extends Dialog {
	private Context context;
	private View view;

	private TextView titleView;
	private ListView listView;
	public SelectorClickListener OnSelectorClickListener;
	private StoreSelectorAdapter adapter;

	public StoreSelectorDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		initView();
	}

	private void initView() {
		view = LayoutInflater.from(context).inflate(
				R.layout.store_selector_dialog, null);

		// 设置dialog布局
		if (!CommonUtils.isKITKAT()) {
			int resId = (int) context.getResources().getDimension(
					R.dimen.common_measure_16dp);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(resId, 0, resId, 0);
			view.findViewById(R.id.rl_store_selector_dialog_view).setLayoutParams(params);
		}

		// The background must be a GradientDrawable, or this cast throws; its fill color is set in
		// code.
		GradientDrawable drawable = (GradientDrawable) view.findViewById(R.id.rl_store_selector_dialog_view).getBackground();
		drawable.setColor(context.getResources().getColor(R.color.bg_color_fafafa));

		titleView = (TextView) view.findViewById(R.id.tv_store_selector_title);
		listView = (ListView) view.findViewById(R.id.rv_store_selector);
		adapter = new StoreSelectorAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SelectorItemClickListener(this));

		// Both calls are needed: the first blocks outside touches, the second blocks the back key
		// and cancel().
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(view);
	}

	public void disDialog() {
		if (this != null && this.isShowing()) {
			this.dismiss();
		}
	}

	/**
	 * Delegates to the adapter; pos is the index handed to selectorClick.
	 */
	public StoreDetail getData(int pos) {
		return adapter.getData(pos);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is reported as unhandled without reaching super, adding to setCancelable(false).
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setData(List<StoreDetail> data) {
		adapter.setData(data);
	}

	public void setOnSelectorClickListener(
			SelectorClickListener OnSelectorClickListener) {
		this.OnSelectorClickListener = OnSelectorClickListener;
	}

	public void showDialog() {
		// Shows only when not already showing, so repeated calls don't re-show it.
		if (this != null && !this.isShowing()) {
			this.show();
		}
	}

	public interface SelectorClickListener {
		public void selectorClick(int pos);
	}
}
