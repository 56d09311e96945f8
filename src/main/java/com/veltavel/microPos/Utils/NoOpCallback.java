/*
 * Reply callback that discards its data. payResult passes it to callHandler.
 */
package com.veltavel.microPos.Utils;

import com.veltavel.microPos.callback.StringCallback;

final class NoOpCallback implements StringCallback {
	@Override
	public void onCallBack(String data) {

	}
}
