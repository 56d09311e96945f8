/*
 * Reacts to "action.connect.status" broadcasts by updating the activity's port table, progress
 * indicator, device list adapter and the application-wide connected entity, according to the
 * status code. Codes 2 and 0 mark the port closed, 5 marks it open and the selected device
 * connected, and 4 only shows a prompt. The id extra picks which configAllPort entry changes.
 * selectedDevice is shared with the activity and is cleared on a disconnect of its own port.
 */
package com.veltavel.microPos.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;

class BlueToothStatusReceiver extends BroadcastReceiver {

    final BlueToothActivity activity;

    BlueToothStatusReceiver(BlueToothActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts with any other action are ignored; a missing status extra reads as 0 and so
        // takes the disconnect branch.
        if ("action.connect.status".equals(intent.getAction())) {
            int type = intent.getIntExtra("connect.status", 0);

            LogUtils.e("type==" + type);

            // printer.id indexes configAllPort directly, so a missing extra selects slot 0.
            int id = intent.getIntExtra("printer.id", 0);
            if (type == 2) {

                activity.setProgressBarIndeterminateVisibility(true);
                activity.configAllPort[id].setPortOpenState(false);

            } else if (type == 0) {

                activity.setProgressBarIndeterminateVisibility(false);
                activity.configAllPort[id].setPortOpenState(false);
                // Only the selected device's own port is closed and reset (a printer being replaced
                // reports 0 for its old port). The application-wide entity is cleared along with it.
                if (activity.selectedDevice != null && activity.selectedDevice.mPrinterId == id) {

                    try {
                        activity.gpService.closePort(activity.selectedDevice.mPrinterId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    // The adapter is handed the device before selectedDevice is set to null, so it
                    // receives the entity with stateCode 0 rather than null.
                    activity.selectedDevice.stateCode = 0;
                    activity.adapter.setStaBlueToothEntity(activity.selectedDevice);
                    activity.adapter.notifyDataSetChanged();
                    activity.selectedDevice = null;
                    MicroApplication.setBlueToothPorEntity(null);
                }

            } else if (type == 5) {

                if (activity.selectedDevice != null) {

                    // The row is updated only when a device is selected, but the port is still
                    // marked open and getStateChange still runs either way.
                    activity.selectedDevice.stateCode = 2;
                    activity.adapter.setStaBlueToothEntity(activity.selectedDevice);
                    activity.adapter.notifyDataSetChanged();
                }

                ToastUtils.toast(context, ResourceUtils.getStringResources(context, R.string.bluetooth_connect_success));
                activity.setProgressBarIndeterminateVisibility(false);
                activity.configAllPort[id].setPortOpenState(true);
                activity.getStateChange();

            } else if (type == 4) {

                ToastUtils.toast(context, ResourceUtils.getStringResources(context, R.string.bluetooth_please_print));
                activity.setProgressBarIndeterminateVisibility(false);
            }
        }
    }
}
