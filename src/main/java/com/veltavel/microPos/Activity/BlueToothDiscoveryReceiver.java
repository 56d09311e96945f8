/*
 * Receives Bluetooth discovery broadcasts for the printer screen. Each found device that is not
 * bonded and whose name contains "Gprinter" is added once, keyed by address, with state 0. When
 * discovery finishes, the scanning icon is stopped and hidden, and a toast appears if the list is
 * empty.
 */
package com.veltavel.microPos.Activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.model.photo.PrinterInfo;

class BlueToothDiscoveryReceiver extends BroadcastReceiver {
    final BlueToothActivity activity;

    BlueToothDiscoveryReceiver(BlueToothActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // Bonded devices are skipped, so only unpaired devices seen during the scan are added.
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                boolean notInList = true;
                // Scans every entry; one address match clears the flag. A device reported by
                // several ACTION_FOUND broadcasts is therefore added only once.
                for (PrinterInfo model : activity.devices) {
                    notInList = model.address.equals(device.getAddress()) ? false : notInList;
                }
                // The null check must run before equals and contains, because a found device may
                // report no name.
                if (notInList && device.getName() != null && !device.getName().equals("") && device.getName().contains("Gprinter")) {
                    PrinterInfo bluetoothModel = new PrinterInfo();
                    bluetoothModel.blueName = device.getName();
                    bluetoothModel.address = device.getAddress();
                    bluetoothModel.stateCode = 0;
                    activity.devices.add(bluetoothModel);
                    activity.adapter.setList_Newd(activity.devices);
                    activity.adapter.notifyDataSetChanged();
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            activity.availableDevicesIcon.clearAnimation();
            activity.availableDevicesIcon.setVisibility(View.GONE);
            activity.setProgressBarIndeterminateVisibility(false);
            // The empty check uses the adapter's count, which is read after the scan has fully
            // ended.
            if (activity.adapter.getCount() == 0) {
                ToastUtils.toast(context, ResourceUtils.getStringResources(context, R.string.bluetooth_no_finddevice));
            }
        }
    }
}
