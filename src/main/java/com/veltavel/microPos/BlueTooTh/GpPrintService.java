/*
 * Bound service that drives up to three Bluetooth SPP printers, each held in a slot of the static
 * printers array and addressed by its index. openPort resets the slot, broadcasts the connecting
 * state and connects on a new thread. After a successful connect, a ConnectStatusChecker runs on
 * that thread; a failed connect broadcasts 0. sendEscCommand decodes Base64 and writes the bytes
 * through the slot's synchronized write, returning a PrinterResult ordinal. Other components learn
 * of state changes only through the action.connect.status broadcast.
 */
package com.veltavel.microPos.BlueTooTh;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.veltavel.microPos.GpPrintInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙打印服务：每台打印机一个端口，按编号打开、关闭，发送指令；连接状态变化以广播
 * "action.connect.status"通知（connect.status：0 断开，2 连接中，5 可用，4 不是打印机）
 */
public class GpPrintService extends Service {

    public static final int MAX_PRINTER_CNT = 3;
    /**
     * The well-known Serial Port Profile UUID, used for the RFCOMM socket.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Static, so every instance of the service shares the same three slots; the static block fills
     * each slot, so a valid id never finds null.
     */
    public static PrinterPort[] printers = new PrinterPort[MAX_PRINTER_CNT];

    static {
        for (int i = 0; i < MAX_PRINTER_CNT; i++) {
            printers[i] = new PrinterPort();
        }
    }

    private final GpPrintInterface.GpPrintStub binder = new GpPrintInterface.GpPrintStub() {

        @Override
        public int openPort(final int printerId, int portType, final String address, int port) {
            if (printerId < 0 || printerId >= MAX_PRINTER_CNT) {
                return PrinterManager.PrinterResult.INVALID_PRINTER_ID.ordinal();
            }
            // Closes any earlier socket in this slot first, so a repeated openPort does not leave
            // the old connection open.
            printers[printerId].closePort();
            printers[printerId].state = 2;
            sendStatus(printerId, 2);
            // socket.connect blocks, so it runs off the binder thread. openPort returns SUCCESS
            // before the outcome is known, and callers learn the outcome from the broadcast.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (printers[printerId].connect(address)) {
                        new ConnectStatusChecker(GpPrintService.this, printerId).run();
                    } else {
                        sendStatus(printerId, 0);
                    }
                }
            }).start();
            return PrinterManager.PrinterResult.SUCCESS.ordinal();
        }

        @Override
        public void closePort(int printerId) {
            if (printerId >= 0 && printerId < MAX_PRINTER_CNT) {
                printers[printerId].closePort();
                sendStatus(printerId, 0);
            }
        }

        @Override
        public int getPrinterConnectStatus(int printerId) {
            // An out-of-range id reports 0, the same as disconnected.
            return printerId >= 0 && printerId < MAX_PRINTER_CNT ? printers[printerId].getConnectState() : 0;
        }

        @Override
        public int sendEscCommand(int printerId, String base64) {
            if (printerId < 0 || printerId >= MAX_PRINTER_CNT) {
                return PrinterManager.PrinterResult.INVALID_PRINTER_ID.ordinal();
            }
            byte[] data;
            try {
                // Malformed Base64 makes decode throw IllegalArgumentException, which is reported
                // as INVALID_COMMAND before anything is written.
                data = Base64.decode(base64, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                return PrinterManager.PrinterResult.INVALID_COMMAND.ordinal();
            }
            // Returns the ordinal of write's result: 0 on success, 1 if the slot is not connected,
            // 2 on an IOException.
            return printers[printerId].write(data).ordinal();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Each broadcast carries both the status code and the printer index, so listeners can tell the
     * slots apart.
     */
    void sendStatus(int printerId, int status) {
        Intent intent = new Intent("action.connect.status");
        intent.putExtra("connect.status", status);
        intent.putExtra("printer.id", printerId);
        sendBroadcast(intent);
    }

    /**
     * 查询打印机实时状态：ESC为 DLE EOT 1，TSC为 ESC ! ?；一秒内有应答即为该指令集的打印机
     */
    boolean checkPrinter(int printerId, int commandType) {
        PrinterPort printer = printers[printerId];
        // commandType 0 sends the ESC real-time status query DLE EOT 1; any other value sends the
        // TSC query.
        byte[] query = commandType == 0 ? new byte[]{0x10, 0x04, 0x01} : new byte[]{0x1b, '!', '?'};
        if (printer.write(query) != PrinterManager.PrinterResult.SUCCESS) {
            return false;
        }
        try {
            // Polls ten times at 100 ms, about one second, and returns true on the first available
            // byte, which is read and discarded. A failed write, an interruption or a stream error
            // gives false.
            for (int i = 0; i < 10; i++) {
                if (printer.in.available() > 0) {
                    printer.in.read();
                    return true;
                }
                Thread.sleep(100);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 一台打印机的蓝牙端口
     */
    public static class PrinterPort {
        /**
         * volatile because the binder threads and the connect thread set and read it: openPort
         * sets 2, connect sets 3 and closePort sets 0.
         */
        volatile int state;
        int commandType;
        private BluetoothSocket socket;
        private OutputStream out;
        InputStream in;

        /**
         * Opens an RFCOMM socket to the device at address and marks the port usable (state 3) only
         * after both streams are obtained. Any exception, including one for a malformed address,
         * closes the port and returns false.
         */
        boolean connect(String address) {
            try {
                socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                        .createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                out = socket.getOutputStream();
                in = socket.getInputStream();
                state = 3;
                return true;
            } catch (Exception e) {
                closePort();
                return false;
            }
        }

        synchronized PrinterManager.PrinterResult write(byte[] data) {
            // Reads the field once, so the null check and the write use the same stream even if
            // closePort clears the field meanwhile.
            OutputStream stream = out;
            if (state != 3 || stream == null) {
                return PrinterManager.PrinterResult.PORT_IS_NOT_OPEN;
            }
            try {
                stream.write(data);
                stream.flush();
                return PrinterManager.PrinterResult.SUCCESS;
            } catch (IOException e) {
                return PrinterManager.PrinterResult.WRITE_FAILED;
            }
        }

        public int getConnectState() {
            return state;
        }

        public void setCommandType(int commandType) {
            this.commandType = commandType;
        }

        /**
         * Sets state to 0 before closing, so a write issued during the close fails with
         * PORT_IS_NOT_OPEN. Close errors are ignored, and every reference is dropped so a later
         * connect starts fresh.
         */
        public void closePort() {
            state = 0;
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
            socket = null;
            out = null;
            in = null;
        }
    }
}
