/*
 * Checks the cash-or-card checkout screen against the server's stored orders and member credit.
 * Each test builds a checkout through the order confirm screen's helpers and passes it in the
 * ORDER_CONFIRM_DATABUNDLE extra. take taps the payment button and returns the PaymentQr handed to
 * the detail screen. The tests cover cash with points, card with a coupon, and an altered amount
 * the server refuses, checking status, prices, channel, coupon use and member credit.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;
import com.veltavel.microPos.entity.order.CheckoutParams;
import com.veltavel.microPos.entity.order.CouponsResponse;
import com.veltavel.microPos.entity.order.PaymentQrResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.PosServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreCashOrCardActivityTest extends AppTestCase {

    /**
     * The order reaches the screen only through this extra; building with the intent runs onCreate
     * with it.
     */
    private static StoreCashOrCardActivity open(CheckoutParams order) {
        Intent intent = new Intent(context(), StoreCashOrCardActivity.class);
        intent.putExtra("ORDER_CONFIRM_DATABUNDLE", order);
        return Robolectric.buildActivity(StoreCashOrCardActivity.class, intent).setup().get();
    }

    private static String text(StoreCashOrCardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Takes the money and returns what the detail screen is given. */
    private static PaymentQrResponse.PaymentQr take(final StoreCashOrCardActivity activity) throws Exception {
        activity.findViewById(R.id.tv_cashOrCard).performClick();
        // peek waits without removing the intent; getNextStartedActivity then takes it for the
        // checks.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreCashOrCardDetailActivity.class.getName(), next.getComponent().getClassName());
        return (PaymentQrResponse.PaymentQr) next.getSerializableExtra("PAY_ENEITY_DATA");
    }

    @Test
    public void cashWithPointsIsRecordedAndThePointsSettle() throws Exception {
        signIn("16333333333", "1516");
        // Member 20002 starts with 430 points of credit, and the 300 order gives 300 points.
        StoreOrderConfirmActivity confirm = StoreOrderConfirmActivityTest.open("20002", "13900000002", 300f);
        // Tapping the points row applies the member's points to this payment.
        confirm.findViewById(R.id.rl_UsRadio_integral).performClick();
        StoreCashOrCardActivity activity = open(StoreOrderConfirmActivityTest.pay(confirm));
        assertEquals("确认收款", text(activity, R.id.tv_payment_method));
        // 300 − 4.30 for the 430 points leaves 295.70 to collect.
        assertEquals("应收金额：￥295.70", text(activity, R.id.tv_member_cashorcard_wanTotal));
        PaymentQrResponse.PaymentQr paid = take(activity);
        // payType 1 goes with the cash channel recorded on the order below.
        assertEquals(1, paid.payType);
        assertTrue(paid.isMemberVip);

        JsonObject order = server.find("orders", "orderId", paid.orderId);
        assertEquals(1, PosServer.integer(order, "status"));
        assertEquals(295.7, PosServer.num(order, "actualPrice"), 0.001);
        // The discount 4.3 is 300 − 295.7, the value of the 430 points.
        assertEquals(4.3, PosServer.num(order, "disCount"), 0.001);
        assertEquals("cash", PosServer.str(PosServer.arr(order, "payments").get(0).getAsJsonObject(), "channel"));
        assertEquals("10003", PosServer.str(order, "employeeId"));
        // 430 points used, 300 given
        assertEquals(300, PosServer.integer(server.find("members", "customerId", 20002), "credit"));
    }

    @Test
    public void cardWithACouponUsesTheCode() throws Exception {
        signIn("16333333333", "1516");
        StoreOrderConfirmActivity confirm = StoreOrderConfirmActivityTest.open("20002", "13900000002", 300f);
        // CouponEntry is an inner class, so it is created through a CouponsResponse instance.
        CouponsResponse.CouponEntry coupon = new CouponsResponse().new CouponEntry();
        coupon.cardId = "880000000002";
        coupon.name = "全场9折券";
        coupon.type = 3;
        // A type 3 coupon with price 90 turns 300 into 270, that is 300 × 0.9.
        coupon.price = 90;
        Intent result = new Intent().putExtra("coupons", coupon);
        confirm.findViewById(R.id.rl_Use_coupons).performClick();
        // Delivers the coupon as a RESULT_OK reply to the picker the tap started, which runs the
        // confirm screen's result handling.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivity(), android.app.Activity.RESULT_OK, result);
        confirm.findViewById(R.id.rl_creditRadio_cardcash).performClick();
        StoreCashOrCardActivity activity = open(StoreOrderConfirmActivityTest.pay(confirm));
        assertEquals("刷卡消费", text(activity, R.id.tv_payment_method));
        PaymentQrResponse.PaymentQr paid = take(activity);

        JsonObject order = server.find("orders", "orderId", paid.orderId);
        assertEquals(270, PosServer.num(order, "actualPrice"), 0.001);
        assertEquals("card", PosServer.str(PosServer.arr(order, "payments").get(0).getAsJsonObject(), "channel"));
        JsonObject code = server.find("couponCodes", "code", "880000000002");
        // The coupon code is marked with status 1 and tied to this order's number.
        assertEquals(1, PosServer.integer(code, "status"));
        assertEquals(PosServer.str(order, "orderNo"), PosServer.str(code, "orderNo"));
        // No points are spent here, so credit rises from 430 by the 300 given.
        assertEquals(430 + 300, PosServer.integer(server.find("members", "customerId", 20002), "credit"));
    }

    @Test
    public void serverRefusesAnAmountThatDoesNotMatchTheDiscount() throws Exception {
        signIn("16333333333", "1516");
        StoreOrderConfirmActivity confirm = StoreOrderConfirmActivityTest.open("20002", "13900000002", 300f);
        confirm.findViewById(R.id.rl_UsRadio_integral).performClick();
        CheckoutParams order = StoreOrderConfirmActivityTest.pay(confirm);
        // Lowering totalMoney to 250 makes it disagree with the 295.70 the points discount
        // implies.
        order.totalMoney = 250f;
        final StoreCashOrCardActivity activity = open(order);
        activity.findViewById(R.id.tv_cashOrCard).performClick();
        // The server's refusal is shown as a toast naming the expected amount.
        await(() -> "实付金额有误，应付295.7元".equals(lastToast()));
        // The button is clickable again afterwards, so the payment can be retried.
        assertTrue(activity.findViewById(R.id.tv_cashOrCard).isClickable());
        // No order was stored for this employee and credit stays at 430.
        assertEquals(0, server.where("orders", "employeeId", 10003).stream().filter(o -> o.has("orderId")).count());
        assertEquals(430, PosServer.integer(server.find("members", "customerId", 20002), "credit"));
    }
}
