/*
 * Drives the QR pay screen with a guest's WeChat order and checks how it polls the pay state.
 * wechatOrder reaches the screen's intent through the order confirm screen. checks counts the
 * recorded calls to the pay-confirm endpoint, and pollUntil advances the main looper in
 * half-second steps until that count reaches a given total. The first test checks the title, the
 * amount and the QR image, then marks the order paid and expects the detail screen for the same
 * order. The second pauses the screen and checks that polling stops, then starts again on resume.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;
import com.veltavel.microPos.entity.order.PaymentQrResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.TillApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StorePayActivityTest extends AppTestCase {

    /** A guest's 88.00 order confirmed with WeChat pay: the pay screen's intent. */
    private static Intent wechatOrder() throws Exception {
        final StoreOrderConfirmActivity confirm = StoreOrderConfirmActivityTest.open("0", "", 88f);
        // This channel row is clicked before confirming so that the order is a WeChat one, which
        // the first test checks through the qr code prefix.
        confirm.findViewById(R.id.rl_microRadio_channel).performClick();
        confirm.findViewById(R.id.tv_confirmation).performClick();
        // The pay screen is started only after the server answers, so the wait peeks without
        // consuming; getNextStartedActivity then takes the intent off the queue.
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(StorePayActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static long checks() {
        // Counts every recorded call to the endpoint since the test began, so it is a running
        // total and not a count per poll.
        return server.calls().stream().filter(c -> c.path.endsWith("order/pay/caseConfirmFinishOrder")).count();
    }

    /** Lets the 3 s timer run until the pay state has been asked n times in all. */
    private static void pollUntil(final long n) throws Exception {
        await(() -> {
            // Each turn moves the main looper clock by 500 ms, so about six turns pass per 3 s
            // tick; with n = 2 the wait ends once the second check has been sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return checks() >= n;
        });
    }

    @Test
    public void qrIsShownAndPollingMovesOnOncePaid() throws Exception {
        signIn("16333333333", "1516");
        Intent intent = wechatOrder();
        PaymentQrResponse.PaymentQr qr = (PaymentQrResponse.PaymentQr) intent.getSerializableExtra("PAY_ENEITY_DATA");
        assertTrue(qr.qrCode.startsWith("weixin://"));
        final StorePayActivity pay = Robolectric.buildActivity(StorePayActivity.class, intent).setup().get();
        assertEquals("微信支付", ((TextView) pay.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("￥88.00", ((TextView) pay.findViewById(R.id.tv_member_pay_code_money)).getText().toString());
        assertNotNull(((ImageView) pay.findViewById(R.id.qr_img)).getDrawable());

        // Two unpaid checks must leave the screen where it is, so nothing has been started yet.
        pollUntil(2);
        assertNull(shadowOf(pay).getNextStartedActivity());
        // The order is now paid, so the next timed check should see it and move on.
        TillApi.markPaid(server, qr.orderId);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(pay).peekNextStartedActivity() != null;
        });
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(StoreCashOrCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the same QR entity under the same extra key, so the order id
        // carries through.
        assertEquals(qr.orderId, ((PaymentQrResponse.PaymentQr) detail.getSerializableExtra("PAY_ENEITY_DATA")).orderId);
    }

    @Test
    public void pollingResumesAfterAPause() throws Exception {
        signIn("16333333333", "1516");
        ActivityController<StorePayActivity> controller = Robolectric.buildActivity(StorePayActivity.class, wechatOrder()).setup();
        final StorePayActivity pay = controller.get();
        // Pausing straight after setup comes before any timer tick.
        controller.pause();
        pollUntil(1);
        // One check still goes out; the wait then lasts until the activity's private pollStopped
        // flag is true.
        await(() -> (Boolean) ReflectionHelpers.getField(pay, "pollStopped"));
        // 10 s is more than three timer periods, so a timer still running would have raised the
        // count above 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, checks());
        controller.resume();
        // Resuming must restart the timer, which brings the total to a second check.
        pollUntil(2);
    }
}
