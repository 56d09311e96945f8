/*
 * Plain holder for one printer's port settings, passed between PortDatabase and its callers; the
 * address defaults to an empty string rather than null.
 */
package com.veltavel.microPos.BlueTooTh;

/**
 * 一个打印端口的参数：端口类型（4 为蓝牙）、蓝牙地址、是否已打开
 */
public class PortConfig {

    private int portType;
    private String bluetoothAddr = "";
    /**
     * PortDatabase does not store this flag, so it is false in every config that
     * queryPortParamDataBase returns.
     */
    private boolean portOpenState;

    public int getPortType() {
        return portType;
    }

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public String getBluetoothAddr() {
        return bluetoothAddr;
    }

    public void setBluetoothAddr(String bluetoothAddr) {
        this.bluetoothAddr = bluetoothAddr;
    }

    public boolean getPortOpenState() {
        return portOpenState;
    }

    public void setPortOpenState(boolean portOpenState) {
        this.portOpenState = portOpenState;
    }
}
