/*
 * Checks the tickets BluetoothPrintService sends to the printer. A signed-in clerk and a printer
 * device from connectedPrinter catch the bytes the service writes, which are then searched as text
 * or as raw byte runs. Each test builds the service on an activity context, calls one print method
 * with the data that the till or online-order screen would pass, and counts the titles, lines and
 * QR commands it finds. The last test leaves the printer unchosen, then chosen but closed, and
 * checks that no bytes are sent.
 */
package com.veltavel.microPos.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.veltavel.microPos.Activity.BlueToothActivity;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PrinterDevice;
import com.veltavel.microPos.order.OrderDetailResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.Charset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BluetoothPrintServiceTest extends AppTestCase {

    /**
     * A fixed command sequence searched for as a whole; it should appear once for each copy
     * printed.
     */
    private static final byte[] PRINT_QR = {0x1d, '(', 'k', 3, 0, 49, 81, 48};

    /** The screen that prints (the till or online-order detail screen) hands its own activity as context. */
    private static Context screen() {
        return Robolectric.setupActivity(Activity.class);
    }

    /** A signed-in clerk of store 1516 whose printer is connected on port 0, as BlueToothActivity leaves it. */
    private PrinterDevice connectedPrinter() throws Exception {
        signIn("16333333333", "1516");
        return PrinterDevice.connected();
    }

    /** The QR command storing the store's mall page: GS ( k pL pH 49 80 48 + URL. */
    private static byte[] storeQr() {
        // The URL is encoded in GBK, the same encoding the ticket text is searched in, so the byte
        // length matches what the service writes.
        byte[] url = UserPreferences.getUserStoreUrl(context()).getBytes(Charset.forName("GBK"));
        byte[] cmd = new byte[8 + url.length];
        // pL is the URL's byte length plus 3 and pH stays 0. A 20-byte URL gives pL 23 and a
        // 28-byte command.
        byte[] head = {0x1d, '(', 'k', (byte) (url.length + 3), 0, 49, 80, 48};
        System.arraycopy(head, 0, cmd, 0, 8);
        System.arraycopy(url, 0, cmd, 8, url.length);
        return cmd;
    }

    @Test
    public void tillTicketHoldsTitleLinesTotalsAndStoreQrOncePerCopy() throws Exception {
        PrinterDevice printer = connectedPrinter();
        // Two copies are asked for, so the title, the store QR and the print command should each
        // be found twice.
        PreferenceHelper.setSharedPreferences(context(), "NUMBER_COPIES", "2");
        // what StoreCashOrCardDetailActivity.printCacher hands over from its CouponRefundResponse
        new BluetoothPrintService(screen()).setCashDetailPrint("静安旗舰店", "静安旗舰店", "王店员", "静安旗舰店",
                "2024-05-01 12:30:00", "A12", "13800000001", "128.50",
                "优惠券优惠：    -10.00元", "118.50", "118");

        String text = printer.text();
        assertEquals(2, printer.count("静安旗舰店凭证\n"));
        assertTrue(text.contains(" 店员：王店员 \n"));
        assertTrue(text.contains(" 会员手机：   13800000001 \n"));
        // The amount lines must come in this order with no line between them; the coupon line is
        // printed as the caller passed it.
        assertTrue(text.contains(" 订单金额：    128.50元 \n 优惠券优惠：    -10.00元 \n 支付金额：    118.50元 \n"));
        assertTrue(text.contains(" 赠送积分：    118 \n"));
        assertEquals(2, printer.count(storeQr()));
        assertEquals(2, printer.count(PRINT_QR));
        // the title: feed 6 lines, centred, double height and width
        byte[] all = printer.bytes();
        // Only the first nine bytes are taken, so the title formatting must be the very first
        // thing written.
        byte[] head = new byte[9];
        System.arraycopy(all, 0, head, 0, 9);
        assertArrayEquals(new byte[]{0x1b, 'd', 6, 0x1b, 'a', 1, 0x1b, '!', 0x30}, head);
    }

    @Test
    public void onlineOrderTicketHoldsGoodsAmountsDeliveryAndStoreQr() throws Exception {
        PrinterDevice printer = connectedPrinter();
        // Amounts are whole hundredths: totalFee 12345 prints as 123.45, exchangeCredits 300 as
        // 3.00 and exchangeTiket 45 as 0.45, so the paid amount is 123.45 - 3.00 - 0.45 = 120.00.
        OrderDetailResponse response = new Gson().fromJson("{\"code\":0,\"data\":{"
                + "\"orderNumber\":\"OL20240501001\",\"buyerAccount\":\"13900000002\",\"buyerName\":\"李四\","
                + "\"buyerPhone\":\"13900000002\",\"address\":\"上海市静安区南京西路1号\",\"develiverMark\":\"放门卫\","
                + "\"totalFee\":12345,\"exchangeCredits\":300,\"exchangeTiket\":45,\"freightPaid\":800}}",
                OrderDetailResponse.class);
        // MallOnlineOrdersDetailsActivity's goods lines
        new BluetoothPrintService(screen()).setOnlinePrint(response.data, " 1  山茶花面霜  50ml \n ￥49.50    x2   ￥99.00\n 2  玫瑰精油  10ml \n ￥24.45    x1   ￥24.45\n");

        String text = printer.text();
        // NUMBER_COPIES is not set in this test, so there is only one copy.
        assertEquals(1, printer.count("订单详情\n"));
        // The merchant name is not in the response; it comes from the signed-in store 1516.
        assertTrue(text.contains(" 商户名称：静安旗舰店  \n"));
        assertTrue(text.contains(" 订单编号: OL20240501001 "));
        assertTrue(text.contains(" 订单详情：  \n 1  山茶花面霜  50ml \n ￥49.50    x2   ￥99.00\n 2  玫瑰精油  10ml \n ￥24.45    x1   ￥24.45\n"));
        assertTrue(text.contains(" 订单金额：    123.45元 \n 抵扣金额：    3.00元 \n 优惠金额：    0.45元 \n 支付金额：    120.00元 \n"));
        // The buyer's name and phone share one line, and the address and the remark follow on
        // lines of their own.
        assertTrue(text.contains(" 李四    13900000002 \n 上海市静安区南京西路1号 \n 客户备注：  \n 放门卫"));
        assertEquals(1, printer.count(storeQr()));
        assertEquals(1, printer.count(PRINT_QR));
    }

    @Test
    public void withoutAChosenPrinterTheSetupScreenOpensAndNothingIsSent() throws Exception {
        signIn("16333333333", "1516");
        // This device is made here rather than through connectedPrinter, so no printer id is
        // stored for the service to use.
        PrinterDevice printer = new PrinterDevice(true, "Gprinter GP-2120");
        Context context = screen();
        new BluetoothPrintService(context).setCashDetailPrint("静安旗舰店", "静安旗舰店", "王店员", "静安旗舰店",
                "2024-05-01 12:30:00", "", "", "10.00", "", "10.00", "10");
        // The cast works because screen() returns a real Activity; with no printer chosen, the
        // service opens the printer setup screen.
        Intent next = shadowOf((Activity) context).getNextStartedActivity();
        assertEquals(BlueToothActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, printer.bytes().length);

        // a printer chosen earlier whose port is not open: the ticket is not sent and the clerk is told
        PreferenceHelper.setSharedPreferences(context, "mPrinterId", "0");
        new BluetoothPrintService(context).setPrintTest();
        assertEquals("打印机未连接", lastToast());
        assertEquals(0, printer.bytes().length);
    }
}
