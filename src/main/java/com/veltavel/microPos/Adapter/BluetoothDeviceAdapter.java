/*
 * Shows Bluetooth printers in a ListView, one row per PrinterInfo with its name and a
 * connection-state label. The caller supplies the list through setList_Newd and the chosen printer
 * through setStaBlueToothEntity. Before drawing a row, getView copies the chosen printer's state
 * onto the entry with the same address. The three state strings and the two colours are read once
 * in the constructor and shared by every row.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.model.photo.PrinterInfo;

import java.util.List;

public class BluetoothDeviceAdapter extends BaseAdapter {

    private Context context;
    List<PrinterInfo> deviceList;
    /**
     * State codes compared with PrinterInfo.stateCode: 0 shows textNoConnect and 1 shows
     * textNoNow, both in grey, and 2 shows textConnect in blue.
     */
    private int stateNoConnect = 0;
    private int stateNoNow = 1;
    private int stateConnect = 2;

    private String textNoConnect;
    private String textNoNow;
    private String textConnect;

    int colorTextBlue;
    int colorTextGray;

    /**
     * Printer whose stateCode overrides that of the list entry with the same address; null means
     * no override.
     */
    private PrinterInfo selectedDevice;

    public BluetoothDeviceAdapter(Context context) {
        this.context = context;
        textNoConnect = ResourceUtils.getStringResources(context, R.string.bluetooth_no_connect);
        textNoNow = ResourceUtils.getStringResources(context, R.string.bluetooth_no_now);
        textConnect = ResourceUtils.getStringResources(context, R.string.bluetooth_connect);
        colorTextBlue = ResourceUtils.getColorResources(context, R.color.text_color_009bff);
        colorTextGray = ResourceUtils.getColorResources(context, R.color.blue_text_colordadada);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getView is not called before a
        // list is set.
        if (deviceList != null && deviceList.size() > 0) {
            return deviceList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PrinterInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup root) {
        final int i = position;
        final DeviceViewHolder holder;
        // On first use a row is inflated and its two TextViews are cached in a holder in the tag;
        // recycled rows read that holder back.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.bluetooth_device_name_item, null);
            holder = new DeviceViewHolder();
            holder.deviceName = (TextView) contentView.findViewById(R.id.tv_device_name);
            holder.deviceState = (TextView) contentView.findViewById(R.id.tv_device_state);
            contentView.setTag(holder);

        } else {
            holder = (DeviceViewHolder) contentView.getTag();
        }
        PrinterInfo item = deviceList.get(i);
        if (item != null) {
            //与当前选中设备同步连接状态
            if (selectedDevice != null && selectedDevice.address.equals(item.address)) {
                item.stateCode = selectedDevice.stateCode;
            }
            holder.deviceName.setText(item.blueName);
            // A stateCode other than 0, 1 or 2 sets nothing, so a recycled row keeps the state
            // text and colour it last showed.
            if (item.stateCode == stateNoConnect) {
                holder.deviceState.setText(textNoConnect);
                holder.deviceState.setTextColor(colorTextGray);

            } else if (item.stateCode == stateNoNow) {
                holder.deviceState.setText(textNoNow);
                holder.deviceState.setTextColor(colorTextGray);

            } else if (item.stateCode == stateConnect) {
                holder.deviceState.setText(textConnect);
                holder.deviceState.setTextColor(colorTextBlue);
            }
        }

        return contentView;
    }

    /**
     * Only stores the reference; the caller has to call notifyDataSetChanged for the ListView to
     * redraw.
     */
    public void setList_Newd(List<PrinterInfo> deviceList) {
        this.deviceList = deviceList;
    }

    public void setStaBlueToothEntity(PrinterInfo device) {
        this.selectedDevice = device;
    }

    private class DeviceViewHolder {

        TextView deviceName;
        TextView deviceState;
    }
}
