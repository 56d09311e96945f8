/*
 * Treats handler message 0 as a lost Bluetooth link and ignores every other code. When a device is
 * selected, it closes that device's printer port and resets the device's state code to 0 in the
 * list adapter. It then clears the selection in both the activity and the application and shuts
 * down the state executor.
 */
package com.veltavel.microPos.Activity;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.veltavel.microPos.Utils.ToastUtils;

class BlueToothHandler extends Handler {

	final BlueToothActivity activity;

	BlueToothHandler(BlueToothActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		switch (what) {
		case 0:
			if (activity.selectedDevice != null) {
				ToastUtils.toast(activity.context, "蓝牙连接中断");
				try {
					activity.gpService.closePort(activity.selectedDevice.mPrinterId);
				} catch (RemoteException e) {
					// A failed port close is only logged, and the cleanup below still runs.
					e.printStackTrace();
				}
				activity.selectedDevice.stateCode = 0;
				activity.adapter.setStaBlueToothEntity(activity.selectedDevice);
				activity.adapter.notifyDataSetChanged();
				activity.selectedDevice = null;
				// The selection was set to null just above, so this clears the application-wide
				// entity too.
				MicroApplication.setBlueToothPorEntity(activity.selectedDevice);
				activity.stateExecutor.shutdown();
			}
			break;
		}
	}
}
