/*
 * Adjusts the share parameters for each target platform just before the share library sends them,
 * using the text, url, title and image given at construction. Sina Weibo gets only the text with
 * the url appended. Every other platform gets a web-page share with title, link and an optional
 * image.
 */
package com.veltavel.microPos.Utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

final class ShareContentCustomizer implements ShareContentCustomizeCallback {
	final String text;
	final String url;
	final String title;
	final String imageUrl;

	ShareContentCustomizer(String text, String url, String title, String imageUrl) {
		this.text = text;
		this.url = url;
		this.title = title;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if (SinaWeibo.NAME.equals(platform.getName())) {
			// The text and url are joined with no separator between them.
			paramsToShare.setText(text + url);
		} else if (WechatMoments.NAME.equals(platform.getName())) {
			paramsToShare.setTitle(title);
			paramsToShare.setTitle(text);
			paramsToShare.setTitleUrl(url);
			// imageUrl may be null, so the image is set only when one was given.
			if (imageUrl != null)
				paramsToShare.setImageUrl(imageUrl);
			paramsToShare.setUrl(url);
			paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
		} else {
			paramsToShare.setTitle(title);
			paramsToShare.setText(text);
			paramsToShare.setTitleUrl(url);
			if (imageUrl != null)
				paramsToShare.setImageUrl(imageUrl);
			paramsToShare.setUrl(url);
			paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
		}
	}

}
