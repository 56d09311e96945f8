/*
 * Opens the online order details screen the way the order list and the order search open it, with
 * an orderNumber and a pageType extra. It checks an order to ship and an order awaiting pickup.
 * For the order to ship, the ship button passes the whole order response to the shipping screen,
 * and a RESULT_DELIEVER_CODE reply finishes the details with RESULT_DETAILS_CODE. For the pickup
 * order, a printer on port 0 is made ready, the pickup is confirmed on screen and in the server's
 * orders table, and the printed ticket is matched.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PrinterDevice;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.PreferenceHelper;
import com.veltavel.microPos.order.OrderDetailResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MallOnlineOrdersDetailsActivityTest extends AppTestCase {

    /** Opened as the order list or the order search opens it: the order number and its list's status. */
    private static MallOnlineOrdersDetailsActivity open(String orderNumber, int pageType) throws Exception {
        Intent intent = new Intent(context(), MallOnlineOrdersDetailsActivity.class)
                .putExtra("orderNumber", orderNumber).putExtra("pageType", pageType);
        final MallOnlineOrdersDetailsActivity activity = Robolectric.buildActivity(MallOnlineOrdersDetailsActivity.class, intent).setup().get();
        // The order number view fills only once the details have loaded, so non-empty text marks
        // the point where every other field can be read.
        await(() -> text(activity, R.id.detail_order_number).length() > 0);
        return activity;
    }

    private static String text(MallOnlineOrdersDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of view id in goods row i. */
    private static String goods(MallOnlineOrdersDetailsActivity activity, int i, int id) {
        ListView list = (ListView) activity.findViewById(R.id.my_orderdetails_listview);
        // Builds row i through the adapter with no recycled view, so goods rows can be read
        // without laying out the ListView.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void showsAnOrderToShipAndHandsItToShipping() throws Exception {
        signIn("16333333333", "1516");
        // With pageType 2 the ship button is the action on offer, and the pickup confirm button
        // stays hidden.
        MallOnlineOrdersDetailsActivity activity = open("M15160001", 2);
        assertEquals("待发货", text(activity, R.id.details_online_orderstate));
        assertEquals("姓名：周子航", text(activity, R.id.details_online_userName));
        assertEquals("请尽快发货", text(activity, R.id.details_online_Customer_notes));
        assertEquals("￥168.00", text(activity, R.id.onLine_orderPrice));
        assertEquals("￥10.00", text(activity, R.id.details_online_Freight));
        // Price and total both read ￥168.00 while freight shows ￥10.00, so the total shown is not
        // price plus freight.
        assertEquals("￥168.00", text(activity, R.id.details_online_Total_amount));
        assertEquals("活动名称：棒球帽", goods(activity, 1, R.id.tv_order_Activity_name));
        assertEquals(View.GONE, activity.findViewById(R.id.online_already_confirm).getVisibility());

        activity.findViewById(R.id.confirmation_of_receipt).performClick();
        Intent deliver = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliverGoodsActivity.class.getName(), deliver.getComponent().getClassName());
        // The shipping screen receives the full OrderDetailResponse as a serializable extra, and
        // its data.orderNumber must match the opened order.
        assertEquals("M15160001", ((OrderDetailResponse) deliver.getSerializableExtra("orderDetailsEntity")).data.orderNumber);
        // Shipped: the details close with 111, which makes the order list reload.
        shadowOf(activity).receiveResult(deliver, DeliverGoodsActivity.RESULT_DELIEVER_CODE, null);
        assertTrue(activity.isFinishing());
        assertEquals(MallOnlineOrdersDetailsActivity.RESULT_DETAILS_CODE, shadowOf(activity).getResultCode());
    }

    @Test
    public void confirmsAPickupAndPrintsTheTicket() throws Exception {
        signIn("16333333333", "1516");
        PrinterDevice printer = new PrinterDevice(true, "Gprinter GP-2120");
        MicroApplication.getGpService().openPort(0, 4, PrinterDevice.address(0), 0);
        PreferenceHelper.setSharedPreferences(context(), "mPrinterId", "0");
        await(PrinterDevice::ready);
        // Clearing after the port is open and ready drops whatever was written while connecting,
        // so the ticket checks below see only the print.
        printer.clear();

        // The order search opens a hit with its own status as pageType.
        final MallOnlineOrdersDetailsActivity activity = open("M15160004", 7);
        assertEquals("待自提", text(activity, R.id.details_online_orderstate));
        // Row 0 holds two items at ￥39.00 each, so its total is 2 × 39.00 = ￥78.00, the same
        // figures the ticket line shows.
        assertEquals("x2", goods(activity, 0, R.id.tv_order_account));
        assertEquals("￥78.00", goods(activity, 0, R.id.tv_order_total_account));
        // A pickup order swaps the buttons: the confirm-pickup button shows and the ship button is
        // gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.online_already_confirm).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.confirmation_of_receipt).getVisibility());

        activity.findViewById(R.id.online_already_confirm).performClick();
        await(() -> "已自提".equals(text(activity, R.id.details_online_orderstate)));
        assertEquals(View.GONE, activity.findViewById(R.id.online_already_confirm).getVisibility());
        // Confirming also sets the order's status in the server to 8.
        assertEquals(8, server.find("orders", "orderNo", "M15160004").get("status").getAsInt());
        assertTrue(text(activity, R.id.details_online_Confirm_receipt).startsWith(server.today().toString()));

        activity.findViewById(R.id.onliner_print_small_ticket).performClick();
        // A ticket line holds an index, the name and spec, then on the next line price, quantity
        // and line total, each padded with spaces exactly as matched here.
        assertTrue(printer.text().contains(" 1  运动袜三双装  混色 均码 \n ￥39.00    x2   ￥78.00\n"));
        assertTrue(printer.text().contains(" 订单编号: M15160004 "));
    }
}
