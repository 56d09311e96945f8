/*
 * Persists each printer's port type and Bluetooth address in a private SharedPreferences file,
 * under keys built from a prefix plus the printer id.
 */
package com.veltavel.microPos.BlueTooTh;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按打印机编号保存的端口参数（端口类型、蓝牙地址），存在SharedPreferences里
 */
public class PortDatabase {

    private final SharedPreferences preferences;

    public PortDatabase(Context context) {
        preferences = context.getSharedPreferences("PrinterPortParam", Context.MODE_PRIVATE);
    }

    /**
     * 查询编号对应的端口参数；没有保存过时返回空参数（类型 0，地址为空）
     */
    public PortConfig queryPortParamDataBase(String printerId) {
        PortConfig config = new PortConfig();
        config.setPortType(preferences.getInt("portType_" + printerId, 0));
        config.setBluetoothAddr(preferences.getString("bluetoothAddr_" + printerId, ""));
        return config;
    }

    public void deleteDataBase(String printerId) {
        // Removes both keys in one commit, which writes synchronously.
        preferences.edit()
                .remove("portType_" + printerId)
                .remove("bluetoothAddr_" + printerId)
                .commit();
    }

    /**
     * The id becomes part of the key as text, so insertPortParam(1, ...) and
     * queryPortParamDataBase("1") refer to the same entry.
     */
    public void insertPortParam(int printerId, PortConfig config) {
        preferences.edit()
                .putInt("portType_" + printerId, config.getPortType())
                .putString("bluetoothAddr_" + printerId, config.getBluetoothAddr())
                .commit();
    }
}
