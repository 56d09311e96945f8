/*
 * Covers the reconciliation screen, which lists a day's payments from line/order/list under
 * per-channel totals. The helpers open it after sign-in once the first rows are in, open the date
 * and member filter from the toolbar, and swipe a row to reach the refund dialog. The tests cover
 * today's totals, filtering by yesterday and by a phone picked from suggestions, and a partial
 * refund with its effect on the totals. They also cover refunds refused by the dialog or the
 * server, and paging ten rows at a time, with a filter restarting at page one.
 */
package com.veltavel.microPos.Activity;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReconciliationActivityTest extends AppTestCase {

    private static String text(ReconciliationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ReconciliationActivity open() throws Exception {
        signIn("16333333333", "1516");
        final ReconciliationActivity activity = Robolectric.setupActivity(ReconciliationActivity.class);
        // Each test starts from a list that already holds rows.
        await(() -> activity.dataList.size() > 0);
        return activity;
    }

    private static Dialog openFilter(ReconciliationActivity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_notification, 0);
        // The toolbar item with id action_notification opens the filter dialog, which is then
        // taken as the latest dialog shown.
        return ShadowDialog.getLatestDialog();
    }

    /** Swipes row position open, taps its refund item and enters amount in the refund dialog. */
    private static Dialog refund(ReconciliationActivity activity, int position, String amount) {
        ((SwipeMenuListView) activity.findViewById(R.id.lv_check_main)).clickMenuItem(position, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_refund_money)).setText(amount);
        return dialog;
    }

    @Test
    public void showsTodaysTotalsByChannelAndThePayments() throws Exception {
        ReconciliationActivity activity = open();
        await(() -> activity.dataList.size() == 2);
        // Two payments today, ￥108.00 and ￥178.00, sum to the 286.00 shown. Each channel line
        // reads amount, then count, with 0元/0笔 for a channel that has no payments.
        assertEquals("今日实收2笔 退款0元/0笔", text(activity, R.id.tv_reconciliation_head_today_sum));
        assertEquals("286.00", text(activity, R.id.tv_reconciliation_head_today_sum_money));
        assertEquals("108.00元/1笔", text(activity, R.id.tv_reconciliation_head_pay_ment));
        assertEquals("178.00元/1笔", text(activity, R.id.tv_reconciliation_head_pay_wechat));
        assertEquals("0元/0笔", text(activity, R.id.tv_reconciliation_head_pay_card));
        assertEquals("收银员：张伟", text(activity, R.id.tv_reconciliation_head_user_name));
        // Row 0 is the ￥108.00 payment that the refund tests swipe.
        assertEquals("P15160002", activity.dataList.get(0).orderId);
    }

    @Test
    public void filtersByDateAndAMemberPhonePickedFromSuggestions() throws Exception {
        final ReconciliationActivity activity = open();
        Dialog filter = openFilter(activity);
        TextView date = (TextView) filter.findViewById(R.id.cashier_dialog_date);
        assertEquals(activity.today, date.getText().toString());
        String yesterday = server.today().minusDays(1).toString();
        date.setText(yesterday);

        ((EditText) filter.findViewById(R.id.cashier_dialog_search)).setText("1390000000");
        final ListView suggestions = (ListView) filter.findViewById(R.id.lv_cashier_dialog_list);
        // A ten-digit phone prefix brings up five matching members. Item 1 is 13900000002, and
        // picking it copies it into the search field.
        await(() -> suggestions.getAdapter().getCount() == 5);
        assertEquals("13900000002", suggestions.getAdapter().getItem(1));
        suggestions.performItemClick(null, 1, 1);
        assertEquals("13900000002", ((EditText) filter.findViewById(R.id.cashier_dialog_search)).getText().toString());

        filter.findViewById(R.id.cashier_dialog_screen).performClick();
        await(() -> activity.dataList.size() == 1 && "P15160003".equals(activity.dataList.get(0).orderId));
        // The query sends the chosen date and phone as the date and keyword parameters.
        assertEquals(yesterday, server.lastCall("line/order/list").params.get("date"));
        assertEquals("13900000002", server.lastCall("line/order/list").params.get("keyword"));
        // For a day other than today, the header starts with the date, each dash followed by a
        // space, in place of 今日.
        assertEquals(yesterday.replace("-", "- ") + " 实收1笔 退款0元/0笔", text(activity, R.id.tv_reconciliation_head_today_sum));
        assertEquals("429.00元/1笔", text(activity, R.id.tv_reconciliation_head_pay_alipay));
    }

    @Test
    public void refundsASwipedPaymentAndTheTotalsDrop() throws Exception {
        final ReconciliationActivity activity = open();
        Dialog dialog = refund(activity, 0, "8.5");
        dialog.findViewById(R.id.btn_refund_sure).performClick();
        // The await needs the success toast, the list reloaded at two rows, and row 0 carrying
        // payRefund 8.5.
        await(() -> "退款成功".equals(lastToast()) && activity.dataList.size() == 2 && activity.dataList.get(0).payRefund == 8.5f);
        assertEquals("今日实收2笔 退款8.50元/1笔", text(activity, R.id.tv_reconciliation_head_today_sum));
        // Refunding 8.50 on the first row lowers the day's sum, 286.00 − 8.50 = 277.50, and its
        // channel line, 108.00 − 8.50 = 99.50, while the count stays at one payment.
        assertEquals("277.50", text(activity, R.id.tv_reconciliation_head_today_sum_money));
        assertEquals("99.50元/1笔", text(activity, R.id.tv_reconciliation_head_pay_ment));
        assertEquals(8.5, server.find("orders", "orderNo", "P15160002").get("payRefund").getAsDouble(), 0.001);
    }

    @Test
    public void aRefundCannotExceedThePriceNorWhatIsLeftOfIt() throws Exception {
        final ReconciliationActivity activity = open();
        Dialog dialog = refund(activity, 0, "500");
        // An amount above the row's ￥108.00 is refused in the dialog itself: a toast appears and
        // the field is reset to 108.00.
        assertEquals("退款金额不能超过实付金额", lastToast());
        assertEquals("108.00", ((EditText) dialog.findViewById(R.id.edit_refund_money)).getText().toString());
        dialog.findViewById(R.id.btn_refund_cancel).performClick();

        // With 50 already refunded in the server, 108 − 50 = 58 is left. So 100 passes the
        // dialog's check against the price but is refused by line/order/refund.
        server.find("orders", "orderNo", "P15160002").addProperty("payRefund", 50.0);
        refund(activity, 0, "100").findViewById(R.id.btn_refund_sure).performClick();
        await(() -> server.lastCall("line/order/refund") != null && "退款金额不能超过实付金额".equals(lastToast()));
        assertEquals(50.0, server.find("orders", "orderNo", "P15160002").get("payRefund").getAsDouble(), 0.001);
        assertEquals(2, activity.dataList.size()); // the refused refund leaves the payments shown
        assertEquals(View.GONE, activity.findViewById(R.id.ll_not_data_root).getVisibility());
    }

    @Test
    public void loadsTenPaymentsAPageAndAFilterStartsAgainFromPageOne() throws Exception {
        String today = server.today().toString();
        // Adds twelve ￥10 cash orders for today, timed 08:10 to 08:21. With the two already there,
        // that makes fourteen payments.
        for (int i = 0; i < 12; i++) {
            JsonObject pay = new JsonObject();
            pay.addProperty("channel", "cash");
            pay.addProperty("payType", 1);
            pay.addProperty("amount", 10.0);
            pay.addProperty("payTime", today + " 08:" + (10 + i) + ":00");
            JsonArray payments = new JsonArray();
            payments.add(pay);
            JsonObject o = new JsonObject();
            o.addProperty("orderNo", "P1516T" + i);
            o.addProperty("source", "pos");
            o.addProperty("storeId", 1516);
            o.addProperty("employeeId", 10003);
            o.addProperty("mobile", "");
            o.add("payments", payments);
            o.addProperty("actualPrice", 10.0);
            o.addProperty("payRefund", 0.0);
            o.addProperty("status", 1);
            o.addProperty("orderTime", today + " 08:" + (10 + i) + ":00");
            server.insert("orders", o);
        }
        final ReconciliationActivity activity = open();
        // The first page holds ten rows, though the header already counts all fourteen.
        await(() -> activity.dataList.size() == 10);
        assertEquals("今日实收14笔 退款0元/0笔", text(activity, R.id.tv_reconciliation_head_today_sum));

        activity.onLoad();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> activity.dataList.size() == 14);
        // The second page brings the last four. A further onLoad requests no page 3, so the last
        // call still shows page 2.
        assertEquals("2", server.lastCall("line/order/list").params.get("page"));
        activity.onLoad();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", server.lastCall("line/order/list").params.get("page"));

        Dialog filter = openFilter(activity);
        filter.findViewById(R.id.cashier_dialog_screen).performClick();
        await(() -> "1".equals(server.lastCall("line/order/list").params.get("page")));
        // Replaced, not appended to the pages already held.
        await(() -> activity.dataList.size() == 10);
    }
}
