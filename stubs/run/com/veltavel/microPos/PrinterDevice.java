package com.veltavel.microPos;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.BlueTooTh.GpPrintService;
import com.veltavel.microPos.Utils.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Bluetooth printer of the tests: Robolectric's adapter with bonded devices named as given,
 * their RFCOMM socket (one for all devices in Robolectric) whose output keeps the bytes the app
 * sent and whose input answers the status query when the device is a printer; and the print
 * service bound the way MicroApplication binds it.
 */
public class PrinterDevice {

    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    public PrinterDevice(boolean answersStatus, String... bondedNames) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Set<BluetoothDevice> bonded = new LinkedHashSet<>();
        for (int i = 0; i < bondedNames.length; i++) {
            BluetoothDevice device = adapter.getRemoteDevice(address(i));
            shadowOf(device).setName(bondedNames[i]);
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
            bonded.add(device);
        }
        shadowOf(adapter).setBondedDevices(bonded);
        nextSocket(answersStatus);

        // Ports and the remembered printer are static: a test starts with all closed
        for (GpPrintService.PrinterPort port : GpPrintService.printers) {
            port.closePort();
        }
        MicroApplication.setBlueToothPorEntity(null);
        GpPrintService service = Robolectric.setupService(GpPrintService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GpPrintService.class), service.onBind(new Intent()));
        ((MicroApplication) app).startServiceAndConnection();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The socket the next connection gets (Robolectric keeps one for all devices until reset); a
     * printer answers the status query with one byte.
     */
    public BluetoothSocket nextSocket(boolean answersStatus) throws Exception {
        ShadowBluetoothDevice.reset();
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address(0))
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) {
                synchronized (sent) {
                    sent.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                synchronized (sent) {
                    sent.write(b, off, len);
                }
            }

            @Override
            public void flush() {
            }
        });
        if (answersStatus) {
            // DLE EOT 1 answer: printer online
            shadowOf(socket).getInputStreamFeeder().write(0x12);
        }
        return socket;
    }

    public static String address(int i) {
        return String.format("00:11:22:33:44:%02d", i + 10);
    }

    /** A printer that discovery finds, not bonded. */
    public BluetoothDevice found(int i, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address(i));
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE);
        return device;
    }

    /** A printer that answers, chosen and connected on port 0 as BlueToothActivity leaves it, nothing sent yet. */
    public static PrinterDevice connected() throws Exception {
        PrinterDevice printer = new PrinterDevice(true, "Gprinter GP-2120");
        MicroApplication.getGpService().openPort(0, 4, address(0), 0);
        PreferenceHelper.setSharedPreferences(RuntimeEnvironment.getApplication(), "mPrinterId", "0");
        AppTestCase.await(PrinterDevice::ready);
        printer.clear();
        return printer;
    }

    /** True once the print service broadcast that a printer answered (connect.status 5). */
    public static boolean ready() {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("action.connect.status".equals(intent.getAction()) && intent.getIntExtra("connect.status", 0) == 5) {
                return true;
            }
        }
        return false;
    }

    public byte[] bytes() {
        synchronized (sent) {
            return sent.toByteArray();
        }
    }

    public void clear() {
        synchronized (sent) {
            sent.reset();
        }
    }

    /** What the printer received, read as the GBK text the ESC/POS commands carry. */
    public String text() {
        return new String(bytes(), Charset.forName("GBK"));
    }

    public int count(String text) {
        return count(text.getBytes(Charset.forName("GBK")));
    }

    public int count(byte[] sequence) {
        byte[] all = bytes();
        int n = 0;
        for (int i = 0; i + sequence.length <= all.length; i++) {
            int j = 0;
            while (j < sequence.length && all[i + j] == sequence[j]) {
                j++;
            }
            if (j == sequence.length) {
                n++;
            }
        }
        return n;
    }
}
