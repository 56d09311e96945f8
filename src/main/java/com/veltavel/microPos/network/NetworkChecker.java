/*
 * Returns true only when the system ConnectivityManager reports an active network that is
 * connected; no active network gives false.
 */
package com.veltavel.microPos.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查网络：true when the device has a connected network.
 */
public class NetworkChecker {

	public static boolean checkNetWork(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
		return activeNetInfo != null && activeNetInfo.isConnected();
	}
}
