/*
 * Forwards a non-empty string sent by web page JavaScript to MainActivity.setAlipay, and never
 * invokes the reply callback.
 */
package com.veltavel.microPos.Utils;

import com.veltavel.microPos.Activity.MainActivity;
import com.veltavel.microPos.callback.MessageHandler;
import com.veltavel.microPos.callback.StringCallback;

class AlipayHandler implements MessageHandler {
	final WebViewHelper webHelper;

	AlipayHandler(WebViewHelper webViewHelper) {
		webHelper = webViewHelper;
	}

	@Override
	public void handler(String url, StringCallback StringCallback) {
		// Null or empty input is ignored. Otherwise the helper's context must be a MainActivity.
		if (url != null && !url.equals("")) {
			((MainActivity) webHelper.context).setAlipay(url);
		}
	}
}
