/*
 * Handles a tap on a printer in the Bluetooth list. If the tapped device's address differs from
 * the current selection, it becomes the application's printer and the activity is asked to connect
 * it on a new port. Then the previous printer's port is closed and that entry is reset to state 0.
 * Finally the new entry gets state 1 and its port id, and the list is redrawn.
 */
package com.veltavel.microPos.Activity;

import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;

import com.veltavel.microPos.model.photo.PrinterInfo;

class BlueToothDeviceClickListener implements AdapterView.OnItemClickListener {
    final BlueToothActivity activity;

    BlueToothDeviceClickListener(BlueToothActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        // 端口只有0到2：换一台打印机时用与上一台不同的端口，列表位置只用来取设备
        int mPrinterId = activity.selectedDevice != null && activity.selectedDevice.mPrinterId == 0 ? 1 : 0;
        PrinterInfo newInfo = activity.devices.get(i);

        if (newInfo != null) {
            // Tapping the entry that is already selected, matched by address, changes nothing.
            if (activity.selectedDevice == null || !activity.selectedDevice.address.equals(newInfo.address)) {
                MicroApplication.setBlueToothPorEntity(newInfo);
                // The connect request goes out before the old port is closed. The old port id
                // always differs from the new one, so the later closePort call cannot hit the new
                // connection.
                activity.monItemClick(mPrinterId, newInfo.address);
                if (activity.selectedDevice != null) {
                    // The previous printer's state poll stops too; it would test the new port
                    // while that is still connecting and close it.
                    if (activity.stateExecutor != null) {
                        activity.stateExecutor.shutdown();
                    }
                    // Resets the old entry to state 0, the same value a freshly discovered device
                    // gets, before the adapter is handed the old entry to redraw.
                    activity.selectedDevice.stateCode = 0;
                    try {
                        activity.gpService.closePort(activity.selectedDevice.mPrinterId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    activity.adapter.setStaBlueToothEntity(activity.selectedDevice);
                    activity.adapter.notifyDataSetChanged();


                }
                activity.selectedDevice = newInfo;
                // selectedDevice now points at the new entry, so the state and port id below are
                // written onto the object held in the devices list.
                activity.selectedDevice.stateCode = 1;
                // The port id is stored as the printer id, which closePort later receives.
                activity.selectedDevice.mPrinterId = mPrinterId;
                activity.adapter.setStaBlueToothEntity(activity.selectedDevice);
                activity.adapter.notifyDataSetChanged();

            }
        }
    }
}
