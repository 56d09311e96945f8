/*
 * Tests issuing a member card by phone, both on its own and after a guest's sale whose gift points
 * must go to the member. send opens the issue screen with a given intent, types the phone,
 * confirms in the dialog and waits until the screen either finishes or shows an error. success
 * builds the success screen from the intent that send's screen started. afterSale posts a cash
 * order straight to the server and puts the new order id and the points into the intent that the
 * issue screen reads. The assertions look up the server's members and orders tables to see where
 * the cards and the points went.
 */
package com.veltavel.microPos.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import standin.PosServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StoreSendVipActivityTest extends AppTestCase {

    /** Types the phone, confirms in the dialog, and waits for the next screen or an error text. */
    private StoreSendVipActivity send(Intent intent, String phone) throws Exception {
        final StoreSendVipActivity activity = Robolectric.buildActivity(StoreSendVipActivity.class, intent).setup().get();
        activity.findViewById(R.id.et_send_phone).performClick();
        ((EditText) activity.findViewById(R.id.et_send_phone_ll)).setText(phone);
        activity.findViewById(R.id.bt_send_save_btn).performClick();
        // The save button opens a confirmation dialog; getLatestDialog returns it, and its right
        // button confirms the issue.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_store_status_right).performClick();
        final TextView error = (TextView) activity.findViewById(R.id.tv_send_error_view);
        // Either outcome ends the wait: finishing means the card was issued, and a non-empty error
        // view means it was refused, so callers check which one happened.
        await(() -> activity.isFinishing() || error.getText().length() > 0);
        return activity;
    }

    private static StoreSendMemberCardSuccess success(StoreSendVipActivity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(StoreSendMemberCardSuccess.class.getName(), next.getComponent().getClassName());
        // The success screen is built from the started intent, so its views show only what the
        // issue screen passed on.
        return Robolectric.buildActivity(StoreSendMemberCardSuccess.class, next).setup().get();
    }

    @Test
    public void issuesCardToNewPhone() throws Exception {
        signIn("16333333333", "1516");
        StoreSendVipActivity activity = send(new Intent(context(), StoreSendVipActivity.class), "13712345678");
        StoreSendMemberCardSuccess done = success(activity);
        assertEquals("13712345678", ((TextView) done.findViewById(R.id.tv_vip_phone_name)).getText().toString());
        assertEquals("发卡成功", ((TextView) done.findViewById(R.id.toolbar_title)).getText().toString());
        JsonObject member = server.find("members", "phone", "13712345678");
        // The new member is tied to store 1516 and employee 10003, the same values that afterSale
        // sends as storeId and userId.
        assertEquals(1516, PosServer.integer(member, "storeId"));
        assertEquals(10003, PosServer.integer(member, "employeeId"));
    }

    @Test
    public void phoneThatIsAlreadyAMemberShowsTheServersMessage() throws Exception {
        signIn("16333333333", "1516");
        StoreSendVipActivity activity = send(new Intent(context(), StoreSendVipActivity.class), "13900000001");
        assertEquals("该手机号已是本店会员", ((TextView) activity.findViewById(R.id.tv_send_error_view)).getText().toString());
        // A refused phone adds no second member row; exactly one row still exists.
        assertEquals(1, server.where("members", "phone", "13900000001").size());
    }

    /** What StoreCashOrCardDetailActivity's 积分 button opens after a guest's sale. */
    private Intent afterSale(int giveIntegral) throws Exception {
        // memberId "0" and an empty mobile make this a guest's order; the amounts go as strings,
        // orderAmount with one decimal place and payAmount with two.
        HashMap<String, String> order = new HashMap<>();
        order.put("storeId", "1516");
        order.put("userId", "10003");
        order.put("mobile", "");
        order.put("memberId", "0");
        order.put("orderAmount", "88.0");
        order.put("payAmount", "88.00");
        order.put("giveIntegral", String.valueOf(giveIntegral));
        order.put("disType", "0");
        order.put("couponId", "0");
        order.put("useIntegral", "0");
        order.put("payType", "1");
        // Reads data.orderId from the JSON reply, so a reply without that field fails the test
        // here.
        String orderId = JsonParser.parseString(post("/order/pay/caseInsertOrder", order))
                .getAsJsonObject().getAsJsonObject("data").get("orderId").getAsString();
        Intent intent = new Intent(context(), StoreSendVipActivity.class);
        // giveIntegral goes as an int extra and orderId as a string extra, the same types the
        // tests read back with getStringExtra.
        intent.putExtra("giveIntegral", giveIntegral);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Test
    public void registersBuyerAfterSaleAndCreditsTheGiftPoints() throws Exception {
        signIn("16333333333", "1516");
        Intent intent = afterSale(88);
        StoreSendMemberCardSuccess done = success(send(intent, "13900000003"));
        assertEquals("赠送积分：88", ((TextView) done.findViewById(R.id.tv_zengsong_scoure)).getText().toString());
        // 13900000003 already holds 880 points, so 88 gift points bring the credit to 968.
        assertEquals(880 + 88, PosServer.integer(server.find("members", "phone", "13900000003"), "credit"));
        JsonObject order = server.find("orders", "orderId", intent.getStringExtra("orderId"));
        // The order is now linked to member 20003 through its customerId.
        assertEquals(20003, PosServer.integer(order, "customerId"));
        assertEquals(intent.getStringExtra("orderId"), server.lastCall("customer/store/registerCustomer").params.get("orderId"));
    }

    @Test
    public void newBuyerBecomesMemberWithThePointsAndAnOrderIsNotRegisteredTwice() throws Exception {
        signIn("16333333333", "1516");
        Intent intent = afterSale(50);
        StoreSendMemberCardSuccess done = success(send(intent, "13712345678"));
        assertEquals("发卡成功", ((TextView) done.findViewById(R.id.toolbar_title)).getText().toString());
        // A brand-new member starts with exactly the 50 gift points.
        assertEquals(50, PosServer.integer(server.find("members", "phone", "13712345678"), "credit"));

        // The same intent is reused, so the order already has a member. The server refuses even an
        // existing member's phone, no success screen starts, and that member's credit stays at
        // 1260.
        StoreSendVipActivity again = send(intent, "13900000001");
        assertEquals("该订单已关联会员", ((TextView) again.findViewById(R.id.tv_send_error_view)).getText().toString());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(1260, PosServer.integer(server.find("members", "phone", "13900000001"), "credit"));
    }
}
