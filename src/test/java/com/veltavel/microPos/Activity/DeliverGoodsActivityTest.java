/*
 * Tests the ship-order screen. open() fetches the order detail with the order/detail request and
 * passes the parsed result to the activity as the "orderDetailsEntity" extra. ship() picks a
 * courier in the spinner by index, types the tracking number and note, and presses save. The first
 * test checks the amounts shown, the toast, the result code and the stored order fields. The
 * second test checks that a blank number is refused locally, and that the server refuses a pickup
 * order and an order already shipped.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;
import com.veltavel.microPos.order.OrderDetailResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DeliverGoodsActivityTest extends AppTestCase {

    /** Opens the screen as the order details do: with the loaded detail as "orderDetailsEntity". */
    private static DeliverGoodsActivity open(String orderNumber) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", "1516");
        params.put("orderNumber", orderNumber);
        params.put("type", "1");
        // Gson parses the reply into the same OrderDetailResponse type the screen reads, so the
        // activity starts from server data.
        OrderDetailResponse detail = new Gson().fromJson(post("order/detail", params), OrderDetailResponse.class);
        Intent intent = new Intent(context(), DeliverGoodsActivity.class).putExtra("orderDetailsEntity", detail);
        return Robolectric.buildActivity(DeliverGoodsActivity.class, intent).setup().get();
    }

    /**
     * courier is a position in the spinner's list, not an id.
     */
    private static void ship(DeliverGoodsActivity activity, int courier, String number, String note) {
        ((Spinner) activity.findViewById(R.id.delivergoods_logistics_company)).setSelection(courier);
        ((EditText) activity.findViewById(R.id.delivergoods_courier_number)).setText(number);
        ((EditText) activity.findViewById(R.id.delivergoods_service_note)).setText(note);
        activity.findViewById(R.id.tv_deliver_save).performClick();
    }

    @Test
    public void shipsTheOrderWithCourierNumberAndNote() throws Exception {
        signIn("16333333333", "1516");
        final DeliverGoodsActivity activity = open("M15160001");
        assertEquals("M15160001", ((TextView) activity.findViewById(R.id.delivergoods_order_number)).getText().toString());
        // The total includes freight: 158 of goods plus 10 freight gives 168.00.
        assertEquals(" ￥168.00", ((TextView) activity.findViewById(R.id.delivergoods_Total_amount)).getText().toString());
        assertEquals(" ￥10.00", ((TextView) activity.findViewById(R.id.delilvergoods_Freight)).getText().toString());

        // Spinner position 1 is the courier stored as 中通快递 in the assertions below.
        ship(activity, 1, "ZT2024000001", "易碎 轻放");
        await(() -> activity.isFinishing());
        assertEquals("发货成功", lastToast());
        // The result code must be set by the time the activity finishes.
        assertEquals(DeliverGoodsActivity.RESULT_DELIEVER_CODE, shadowOf(activity).getResultCode());
        JsonObject order = server.find("orders", "orderNo", "M15160001");
        // Status 3 is the shipped state, the same state the second test treats as already shipped.
        assertEquals(3, order.get("status").getAsInt());
        assertEquals("中通快递", order.get("logisticsCompany").getAsString());
        assertEquals("ZT2024000001", order.get("logisticsNo").getAsString());
        assertEquals("易碎 轻放", order.get("serviceNote").getAsString());
    }

    @Test
    public void onlyAnOrderToShipCanBeShippedAndANumberIsNeeded() throws Exception {
        signIn("16333333333", "1516");
        DeliverGoodsActivity activity = open("M15160001");
        // A number of only spaces counts as empty. It is refused before any request, so no await
        // is needed.
        ship(activity, 0, "  ", "");
        assertEquals("请输入物流单号", lastToast());
        assertEquals(null, server.lastCall("order/deliver"));

        // A pickup order (7) and an order already shipped (3) are refused and stay as they were.
        final DeliverGoodsActivity pickup = open("M15160004");
        // These two refusals come back from the server, so their toasts are awaited rather than
        // asserted at once.
        ship(pickup, 0, "SF0001", "");
        await(() -> "自提订单无需发货".equals(lastToast()));
        final DeliverGoodsActivity shipped = open("M15160002");
        ship(shipped, 0, "SF0002", "");
        await(() -> "该订单不是待发货订单".equals(lastToast()));
        assertEquals(7, server.find("orders", "orderNo", "M15160004").get("status").getAsInt());
        // The already-shipped order keeps its original tracking number.
        assertEquals("SF1234567890", server.find("orders", "orderNo", "M15160002").get("logisticsNo").getAsString());
    }
}
