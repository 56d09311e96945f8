/*
 * Click handler that shares the store detail through the friend-share helper. It uses the title,
 * content and URL fixed at construction and attaches the store logo from user preferences.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Utils.ShareUtils;
import com.veltavel.microPos.Utils.UserPreferences;

/**
 * 店铺信息 分享到朋友圈
 *
 */
class StoreMaDetailFriendShareListener implements View.OnClickListener {

	final StoreMaDetailActivity activity;
	final String shareTitle;
	final String shareContent;
	final String shareUrl;

	StoreMaDetailFriendShareListener(StoreMaDetailActivity activity,
			String shareTitle, String shareContent, String shareUrl) {
		this.activity = activity;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.shareUrl = shareUrl;
	}

	@Override
	public void onClick(View view) {
		// The logo is looked up on each click, so a logo changed after this listener was built is
		// still used.
		ShareUtils.onFriendClick(activity, shareTitle, shareContent, shareUrl,
				UserPreferences.getUserStoreLogo(activity.context));
	}
}
