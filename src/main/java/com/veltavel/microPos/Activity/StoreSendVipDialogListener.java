/*
 * Confirm dialog for sending a VIP card. The left button only dismisses it; the right one
 * dismisses it, checks the phone number and then starts one of two requests.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.StoreStatusDialog;

class StoreSendVipDialogListener implements StoreStatusDialog.StatusClickListener {

	final StoreSendVipActivity activity;
	final StoreStatusDialog dialog;

	StoreSendVipDialogListener(StoreSendVipActivity activity,
			StoreStatusDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void leftClick() {
		dialog.dismiss();
	}

	@Override
	public void rightClick() {
		dialog.dismiss();
		// Any number shorter than 11 characters, the empty string included, gets the prompt toast
		// and no request. Numbers of 11 or more characters pass.
		if (activity.phoneNumber.equals("")
				|| activity.phoneNumber.length() < 11) {
			ToastUtils.toast(
					activity.context,
					ResourceUtils.getStringResources(activity.context,
							R.string.store_vip_phone));
		} else {
			// With a non-empty order id, the phone is registered against that order; otherwise a
			// card is sent to the phone alone. The loading dialog shows in both cases.
			if (activity.orderId != null && !activity.orderId.equals("")) {
				// 请求发送vip到指定手机
				activity.baseDialog.show();
				activity.getCustomerStoreRegisterCustomer(
						activity.phoneNumber, activity.orderId);
			} else {
				activity.baseDialog.show();
				activity.getCustomerStoreSendCard(activity.phoneNumber);
			}
		}
	}
}
