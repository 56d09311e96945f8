/*
 * Click handler that shares the store detail through the WeChat helper. It uses the title, content
 * and URL fixed at construction and the store logo from user preferences.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Utils.ShareUtils;
import com.veltavel.microPos.Utils.UserPreferences;

class StoreMaDetailWechatShareListener implements View.OnClickListener {

	final StoreMaDetailActivity activity;
	final String shareTitle;
	final String shareContent;
	final String shareUrl;

	StoreMaDetailWechatShareListener(StoreMaDetailActivity activity,
			String shareTitle, String shareContent, String shareUrl) {
		this.activity = activity;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.shareUrl = shareUrl;
	}

	@Override
	public void onClick(View view) {
		// Same call shape as the friend-share listener apart from the target, and the logo is read
		// again on every click.
		ShareUtils.onWechatClick(activity, shareTitle, shareContent, shareUrl,
				UserPreferences.getUserStoreLogo(activity.context));
	}
}
