/*
 * Receives the cumulative byte counts posted by MultiThreadDownloader and forwards a percentage,
 * the total length and the current count to its callback.
 */
package com.veltavel.microPos.network;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	
	final MultiThreadDownloader owner;

	ProgressHandler(MultiThreadDownloader owner) {
		super();
		this.owner = owner;
	}

	// 处理下载进度Handler
	@Override
	public void handleMessage(Message msg) {
		int curlen = msg.getData().getInt("size");
		owner.downloaded += curlen;
		// Float division before truncation: 250 of 1000 bytes gives 25.
		int progress = (int)(((float)curlen / (float)owner.totalLength) * 100);
		owner.listener.withNumber(progress,owner.totalLength,curlen);
	}
}
