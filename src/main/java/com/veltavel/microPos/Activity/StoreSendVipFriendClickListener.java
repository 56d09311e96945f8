/*
 * Friend-share handler created by the send-VIP share listener. It reuses the parent's title and
 * content, takes the URL from the activity's getUrl at click time and adds the stored logo.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Utils.ShareUtils;
import com.veltavel.microPos.Utils.UserPreferences;

/**
 * 分享到朋友圈
 *
 */
class StoreSendVipFriendClickListener implements View.OnClickListener {

	final StoreSendVipShareClickListener parent;

	StoreSendVipFriendClickListener(StoreSendVipShareClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		ShareUtils.onFriendClick(parent.activity, parent.shareTitle,
				parent.shareContent, parent.activity.getUrl(),
				UserPreferences.getUserStoreLogo(parent.activity.context));
	}
}
