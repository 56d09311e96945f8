/*
 * Drives BlueToothActivity under Robolectric against PrinterDevice, which is built before each
 * screen opens and supplies the devices shown in the list. The helpers read a row's name and state
 * text, count rows, and click a row through the ListView shadow. close destroys the last screen
 * after each test. Connections finish off the main thread, so tests wait with await for a row's
 * state text before checking the toast, the port saved in PortDatabase, the mPrinterId preference
 * and the bytes the printer received.
 */
package com.veltavel.microPos.Activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.BlueTooTh.PortDatabase;
import com.veltavel.microPos.PrinterDevice;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BlueToothActivityTest extends AppTestCase {

    /**
     * Holds the last screen opened so close can destroy it; each open replaces it.
     */
    private ActivityController<BlueToothActivity> controller;

    private BlueToothActivity open() {
        controller = Robolectric.buildActivity(BlueToothActivity.class).setup();
        return controller.get();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private static String state(BlueToothActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.lvNewDevices);
        // Builds the row view straight from the adapter, so it shows the adapter's current data
        // without a layout pass.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_device_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_device_state)).getText();
    }

    private static int rows(BlueToothActivity activity) {
        return ((ListView) activity.findViewById(R.id.lvNewDevices)).getAdapter().getCount();
    }

    private static void tap(BlueToothActivity activity, int position) {
        shadowOf((ListView) activity.findViewById(R.id.lvNewDevices)).performItemClick(position);
    }

    @Test
    public void picksFoundPrinterSavesItsPortConnectsAndPrintsTestPage() throws Exception {
        // Two names are given, but the first assertion shows only one row is listed.
        PrinterDevice printer = new PrinterDevice(true, "Gprinter GP-2120", "小米手机");
        final BlueToothActivity activity = open();
        assertEquals(1, rows(activity));
        assertEquals("Gprinter GP-2120 未连接", state(activity, 0));

        // found(5, …) gives a device whose address is PrinterDevice.address(5), announced through
        // the discovery broadcast.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer.found(5, "Gprinter GP-58")));
        // Idling the main looper delivers the broadcast before the row count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows(activity));

        tap(activity, 1);
        assertEquals("Gprinter GP-58 连接中", state(activity, 1));
        await(() -> state(activity, 1).equals("Gprinter GP-58 已连接"));
        assertEquals("打印机连接成功", lastToast());
        assertEquals(PrinterDevice.address(5), new PortDatabase(activity).queryPortParamDataBase("0").getBluetoothAddr());
        assertEquals("0", PreferenceHelper.getSharedPreferences(activity, "mPrinterId"));

        // Clearing drops the bytes sent while connecting, so the counts below cover only the test
        // page.
        printer.clear();
        activity.findViewById(R.id.printtest).performClick();
        assertTrue(printer.text(), printer.text().contains("打印测试\n"));
        assertTrue(printer.text().contains(" 欢迎使用云收银    !!!!! \n"));
        assertEquals(1, printer.count("打印测试"));
    }

    @Test
    public void savedCopiesPrintTheTestPageOncePerCopy() throws Exception {
        PrinterDevice printer = new PrinterDevice(true, "Gprinter GP-2120");
        final BlueToothActivity activity = open();
        EditText copies = (EditText) activity.findViewById(R.id.et_member_bluttooth);
        TextView edit = (TextView) activity.findViewById(R.id.bluttooth_editer);
        assertEquals("1", copies.getText().toString());
        edit.performClick();
        assertTrue(copies.isEnabled());
        copies.setText("3");
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        assertEquals("3", PreferenceHelper.getSharedPreferences(activity, "NUMBER_COPIES"));

        tap(activity, 0);
        await(() -> state(activity, 0).endsWith("已连接"));
        printer.clear();
        activity.findViewById(R.id.printtest).performClick();
        assertEquals(3, printer.count("打印测试"));
        // Three copies, each holding the welcome line three times, give 3 × 3 = 9.
        assertEquals(9, printer.count(" 欢迎使用云收银    !!!!! \n"));

        // the screen opened again shows the saved copies
        controller.destroy();
        // A fresh screen reads NUMBER_COPIES back into the field.
        assertEquals("3", ((EditText) open().findViewById(R.id.et_member_bluttooth)).getText().toString());
    }

    @Test
    public void fourthPrinterInTheListGetsAPortSlot() throws Exception {
        new PrinterDevice(true, "Gprinter A", "Gprinter B", "Gprinter C", "Gprinter D");
        final BlueToothActivity activity = open();
        assertEquals(4, rows(activity));
        tap(activity, 3);
        await(() -> state(activity, 3).equals("Gprinter D 已连接"));
        // The fourth row still gets slot "0", because it is the first printer connected.
        assertEquals("0", PreferenceHelper.getSharedPreferences(activity, "mPrinterId"));
        assertEquals(PrinterDevice.address(3), new PortDatabase(activity).queryPortParamDataBase("0").getBluetoothAddr());
    }

    @Test
    public void switchingPrintersClosesTheOldPortAndKeepsTheNewOne() throws Exception {
        PrinterDevice printer = new PrinterDevice(true, "Gprinter A", "Gprinter B");
        final BlueToothActivity activity = open();
        tap(activity, 0);
        await(() -> state(activity, 0).equals("Gprinter A 已连接"));

        // B takes longer to connect than the 2 s state poll
        BluetoothSocket socketB = printer.nextSocket(true);
        // B's connect is held, and the loop idles the main looper every 50 ms for 2500 ms, so the
        // 2 s poll runs while B is still connecting.
        shadowOf(socketB).blockConnect();
        tap(activity, 1);
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(socketB).unblockConnect();
        await(() -> state(activity, 1).equals("Gprinter B 已连接"));
        assertEquals("Gprinter A 未连接", state(activity, 0));
        assertEquals("1", PreferenceHelper.getSharedPreferences(activity, "mPrinterId"));
        // A's slot 0 is closed while B keeps slot 1.
        assertEquals(0, MicroApplication.getGpService().getPrinterConnectStatus(0));
        assertEquals(3, MicroApplication.getGpService().getPrinterConnectStatus(1));
    }

    @Test
    public void deviceThatDoesNotAnswerTheStatusQueryIsNotAPrinter() throws Exception {
        // False makes the device ignore the status query.
        PrinterDevice device = new PrinterDevice(false, "Gprinter fake");
        final BlueToothActivity activity = open();
        tap(activity, 0);
        await(() -> "该设备不是打印机，请选择打印机".equals(lastToast()));
        // asked as ESC (DLE EOT 1), then as TSC (ESC ! ?)
        assertEquals(1, device.count(new byte[]{0x10, 0x04, 0x01}));
        assertEquals(1, device.count(new byte[]{0x1b, '!', '?'}));
        // The failed device leaves slot 0 unconnected.
        assertEquals(0, MicroApplication.getGpService().getPrinterConnectStatus(0));
    }
}
