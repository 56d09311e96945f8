/*
 * Declares the printer-service calls and a Binder stub that the service subclasses. The stub
 * registers itself under DESCRIPTOR, so a client in the same process can recover the
 * implementation with asInterface.
 */
package com.veltavel.microPos;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 打印服务的接口：按打印机编号打开、关闭端口，查询连接状态，发送Base64编码的ESC指令
 */
public interface GpPrintInterface extends IInterface {

    int openPort(int printerId, int portType, String address, int port) throws RemoteException;

    void closePort(int printerId) throws RemoteException;

    /**
     * 0 未连接，2 连接中，3 已连接
     */
    int getPrinterConnectStatus(int printerId) throws RemoteException;

    /**
     * 返回值为PrinterManager.PrinterResult的序号，0为成功
     */
    int sendEscCommand(int printerId, String base64) throws RemoteException;

    abstract class GpPrintStub extends Binder implements GpPrintInterface {

        private static final String DESCRIPTOR = "com.veltavel.microPos.GpPrintInterface";

        public GpPrintStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the object attached under DESCRIPTOR when the binder belongs to this process.
         * queryLocalInterface gives null otherwise, and a null binder also gives null.
         */
        public static GpPrintInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (GpPrintInterface) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
