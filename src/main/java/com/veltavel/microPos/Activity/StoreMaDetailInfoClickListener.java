/*
 * Editor confirm handler that reads the simple name, email, people, phone, address code and
 * detailed address from the shared dialog. It passes them to requestEditInfo in that order.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.StoreQueueEditorDialog;

/**
 * 店铺信息编辑按钮点击监听
 *
 */
class StoreMaDetailInfoClickListener implements StoreQueueEditorDialog.ItemClickListener {

	final StoreMaDetailActivity activity;

	StoreMaDetailInfoClickListener(StoreMaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void itemClick() {
		// 请求修改店铺信息的数据
		activity.requestEditInfo(activity.shareDialog.getStoreSimpleName(),
				activity.shareDialog.getStoreEmail(),
				activity.shareDialog.getStorePeople(),
				activity.shareDialog.getStorePhone(),
				activity.shareDialog.getStoreAddressCode(),
				activity.shareDialog.getStoreDetailsAddress());
	}
}
