/*
 * Checks the screen that reviews a paid cash order. paidOrder places the order on the server
 * through the cash insert endpoint and puts the reply's PaymentQr in the PAY_ENEITY_DATA extra,
 * marked as a member order when a mobile is given. open starts the screen and waits for the paid
 * amount to show. The tests cover a member order closed with its table number, the printed ticket,
 * and a guest order that is offered membership with its gift points.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PrinterDevice;
import com.veltavel.microPos.R;
import com.veltavel.microPos.entity.order.PaymentQrResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

import standin.PosServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreCashOrCardDetailActivityTest extends AppTestCase {

    /** A cash order as StoreCashOrCardActivity places it, and the extra it hands to this screen. */
    private static Intent paidOrder(String memberId, String mobile, String amount, String pay, String disType, String couponId,
            String give) throws Exception {
        // All parameters are strings; useIntegral 0 and payType 1 are fixed, so each order placed
        // here is cash without points.
        HashMap<String, String> p = new HashMap<>();
        p.put("storeId", "1516");
        p.put("userId", "10003");
        p.put("mobile", mobile);
        p.put("memberId", memberId);
        p.put("orderAmount", amount);
        p.put("payAmount", pay);
        p.put("giveIntegral", give);
        p.put("disType", disType);
        p.put("couponId", couponId);
        p.put("useIntegral", "0");
        p.put("payType", "1");
        // The reply body is parsed with Gson, and only its data part is kept.
        PaymentQrResponse.PaymentQr qr = new Gson().fromJson(post("/order/pay/caseInsertOrder", p), PaymentQrResponse.class).data;
        // An empty mobile makes the order a guest's, which hides the member fields on the screen.
        qr.isMemberVip = !mobile.isEmpty();
        Intent intent = new Intent(context(), StoreCashOrCardDetailActivity.class);
        intent.putExtra("PAY_ENEITY_DATA", qr);
        return intent;
    }

    private static StoreCashOrCardDetailActivity open(Intent intent) throws Exception {
        final StoreCashOrCardDetailActivity activity = Robolectric.buildActivity(StoreCashOrCardDetailActivity.class, intent).setup().get();
        // The paid amount is filled in later, so non-empty text means the screen is ready.
        await(() -> text(activity, R.id.tv_spa_money_info).length() > 0);
        return activity;
    }

    private static String text(StoreCashOrCardDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void paidOrderIsShownAndClosedWithItsTableNumber() throws Exception {
        signIn("16333333333", "1516");
        // A till screen is opened first so the test can see that the detail screen finishes it.
        StoreVipPhoneActivity till = Robolectric.buildActivity(StoreVipPhoneActivity.class,
                new Intent(context(), StoreVipPhoneActivity.class).putExtra("orderMoney", 300.0)).setup().get();
        // Order of 300.0 paid as 270.00 with coupon 880000000001, giving 270 points.
        Intent intent = paidOrder("20002", "13900000002", "300.0", "270.00", "1", "880000000001", "270");
        final StoreCashOrCardDetailActivity activity = open(intent);
        assertTrue(till.isFinishing()); // the cashier screens close
        assertEquals("现金", text(activity, R.id.tv_member_cashorcard_info_payway));
        assertEquals("13900000002", text(activity, R.id.tv_memberinfo_phone_number));
        assertEquals("￥300.00", text(activity, R.id.tv_member_info_total_money));
        // 300.00 − 270.00 = 30.00 shows as the coupon discount.
        assertEquals("￥30.00", text(activity, R.id.tv_member_table_condition));
        assertEquals("270.00", text(activity, R.id.tv_spa_money_info));
        assertEquals("满200减30", text(activity, R.id.tv_member_coupon_name));
        assertEquals("270", text(activity, R.id.tv_member_table_scene));
        // The membership offer button is hidden for a member order.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_Continue_receive_jifen).getVisibility());

        ((EditText) activity.findViewById(R.id.et_member_table_number)).setText("8");
        // Confirming sends the table number, which is stored as the order's serialNo before the
        // screen finishes.
        activity.findViewById(R.id.btn_Continue_receive).performClick();
        await(() -> activity.isFinishing());
        // The order id is read back from the same extra the screen was given.
        int orderId = ((PaymentQrResponse.PaymentQr) intent.getSerializableExtra("PAY_ENEITY_DATA")).orderId;
        assertEquals("8", PosServer.str(server.find("orders", "orderId", orderId), "serialNo"));
    }

    @Test
    public void ticketIsPrintedFromTheReview() throws Exception {
        signIn("16333333333", "1516");
        // The printer is connected before the screen opens; text() later returns what the print
        // tap sent.
        PrinterDevice printer = PrinterDevice.connected();
        StoreCashOrCardDetailActivity activity = open(paidOrder("20002", "13900000002", "300.0", "270.00", "1", "880000000001", "270"));
        ((EditText) activity.findViewById(R.id.et_member_table_number)).setText("8");
        activity.findViewById(R.id.print_small_ticket).performClick();
        String text = printer.text();
        assertTrue(text.contains("现金凭证"));
        // The table number entered above is printed as the serial number.
        assertTrue(text.contains(" 流水号：8 \n"));
        // Exact spacing and newlines are checked, so any change to these ticket lines breaks this
        // assertion.
        assertTrue(text.contains(" 会员手机：   13900000002 \n 订单金额：    300.00元 \n 优惠券优惠：    -30.00元 \n"
                + " 支付金额：    270.00元 \n 赠送积分：    270 \n"));
    }

    @Test
    public void guestIsOfferedMembershipWithTheGiftPoints() throws Exception {
        signIn("16333333333", "1516");
        // Guest order: member id 0, empty mobile, no discount type or coupon, 88 paid and 88
        // points given.
        Intent intent = paidOrder("0", "", "88.0", "88.00", "0", "0", "88");
        final StoreCashOrCardDetailActivity activity = open(intent);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_memberinfo_phone_number).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_member_coupon_name).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_Continue_receive_jifen).getVisibility());

        ((EditText) activity.findViewById(R.id.et_member_table_number)).setText("5");
        // Tapping the offer saves the table number and opens the membership screen with the gift
        // points and the order id.
        activity.findViewById(R.id.btn_Continue_receive_jifen).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreSendVipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(88, next.getIntExtra("giveIntegral", 0));
        int orderId = ((PaymentQrResponse.PaymentQr) intent.getSerializableExtra("PAY_ENEITY_DATA")).orderId;
        // The order id arrives as a string, while giveIntegral arrives as an int.
        assertEquals(String.valueOf(orderId), next.getStringExtra("orderId"));
        assertEquals("5", PosServer.str(server.find("orders", "orderId", orderId), "serialNo"));
    }
}
