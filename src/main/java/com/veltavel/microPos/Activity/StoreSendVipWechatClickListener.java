/*
 * WeChat-share handler created by the send-VIP share listener. It uses the parent's title and
 * content, the activity's getUrl at click time and the stored store logo.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Utils.ShareUtils;
import com.veltavel.microPos.Utils.UserPreferences;

/**
 * 分享到微信
 *
 */
class StoreSendVipWechatClickListener implements View.OnClickListener {

	final StoreSendVipShareClickListener parent;

	StoreSendVipWechatClickListener(StoreSendVipShareClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		ShareUtils.onWechatClick(parent.activity, parent.shareTitle,
				parent.shareContent, parent.activity.getUrl(),
				UserPreferences.getUserStoreLogo(parent.activity.context));
	}
}
