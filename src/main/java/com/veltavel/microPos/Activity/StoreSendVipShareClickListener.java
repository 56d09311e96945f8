/*
 * Share button handler for the send-VIP screen. It builds a code dialog for the activity's
 * shareUrl and wires the dialog's WeChat and friend buttons to listeners that hold this object.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Widget.TwoDimensionCodeDialog;

/**
 * 分享按钮
 *
 */
class StoreSendVipShareClickListener implements View.OnClickListener {

	final StoreSendVipActivity activity;
	final String shareTitle;
	final String shareContent;

	StoreSendVipShareClickListener(StoreSendVipActivity activity,
			String shareTitle, String shareContent) {
		this.activity = activity;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
	}

	@Override
	public void onClick(View v) {
		// A new dialog is built on every click, replacing inputDialog. It encodes shareUrl.
		activity.inputDialog = new TwoDimensionCodeDialog(activity.context,
				activity.shareUrl);
		// Both child listeners read the title and content through this parent instead of keeping
		// their own copies.
		activity.inputDialog
				.setOnWechat(new StoreSendVipWechatClickListener(this));
		activity.inputDialog
				.setOnFriend(new StoreSendVipFriendClickListener(this));
	}
}
