/*
 * Click handler that shares a task through the WeChat helper. It uses the title, content and URL
 * fixed at construction and the store logo read on each click.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Utils.ShareUtils;
import com.veltavel.microPos.Utils.UserPreferences;

/**
 * 任务 分享给朋友
 *
 */
class TaskManagerWechatClickListener implements View.OnClickListener {

	final TaskManagerActivity activity;
	final String shareTitle;
	final String shareContent;
	final String shareUrl;

	TaskManagerWechatClickListener(TaskManagerActivity activity,
			String shareTitle, String shareContent, String shareUrl) {
		this.activity = activity;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.shareUrl = shareUrl;
	}

	@Override
	public void onClick(View view) {
		// The activity itself serves as the context for the logo lookup, as in the friend-share
		// task listener.
		ShareUtils.onWechatClick(activity, shareTitle, shareContent, shareUrl,
				UserPreferences.getUserStoreLogo(activity));
	}
}
