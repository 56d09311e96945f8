/*
 * Checks the customer details screen, opened with a customer_user_id extra. It covers the profile
 * fields, the consumption totals, the order list with its all/mine toggle, and the dial and SMS
 * buttons. The helpers read the order list from the pull-to-load adapter and read a TextView's
 * text by id. The tests await until the asynchronous loads fill these in, then assert. Each time,
 * they compare the allOrMe parameter of the last recorded order-list request with the current
 * toggle state.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.widget.TextView;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.staff.OrderHistoryResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CustomerDetailsActivityTest extends AppTestCase {

    /**
     * Generic type arguments are erased at runtime, so the cast to the adapter's element type
     * cannot be checked; hence the suppressed warning.
     */
    @SuppressWarnings("unchecked")
    private static List<OrderHistoryResponse.OrderHistory> orders(CustomerDetailsActivity activity) {
        PullLoadMoreRecyclerView list = (PullLoadMoreRecyclerView) activity.findViewById(R.id.rv_customer_order);
        return ((PullRecyclerAdapter<OrderHistoryResponse.OrderHistory>) list.getRecyclerView().getAdapter()).getListData();
    }

    private static String text(CustomerDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsProfileConsumptionAndOrdersAllOrMine() throws Exception {
        signIn("18111111111", "1516");
        Intent intent = new Intent(context(), CustomerDetailsActivity.class).putExtra("customer_user_id", "20002");
        final CustomerDetailsActivity activity = Robolectric.buildActivity(CustomerDetailsActivity.class, intent).setup().get();
        // The profile, the totals and the orders may fill in at different times, so all three are
        // awaited together before any assertion.
        await(() -> orders(activity).size() == 2 && text(activity, R.id.tv_customer_name).length() > 0
                && text(activity, R.id.tv_customer_details_all_sale).length() > 0);
        assertEquals("周子航", text(activity, R.id.tv_customer_name));
        assertEquals("13900000002", text(activity, R.id.tv_customer_phone));
        assertEquals("积分：430", text(activity, R.id.tv_customer_score));
        assertEquals("597.00元", text(activity, R.id.tv_customer_details_all_sale));
        // The latest purchase is today's online order M15160001 (158 goods + 10 freight).
        assertEquals("168.00元", text(activity, R.id.tv_customer_details_recently_sale));
        assertEquals("M15160001", orders(activity).get(0).orderNo);
        // The first load asks for every order of the customer, not only this employee's.
        assertEquals("all", server.lastCall("myCustomer/getAllOrderInfoAllOrMeByUserIdAndPage").params.get("allOrMe"));

        // The flag switches to the orders this employee (the maker, 10004) sold.
        activity.findViewById(R.id.iv_customer_order_flag).performClick();
        // The size dropping from 2 to 1 marks the reloaded list; reading earlier would still see
        // the old list.
        await(() -> orders(activity).size() == 1);
        assertEquals("M15160001", orders(activity).get(0).orderNo);
        // The remaining order is flagged with relationMe 1.
        assertEquals(1, orders(activity).get(0).relationMe);
        assertEquals("me", server.lastCall("myCustomer/getAllOrderInfoAllOrMeByUserIdAndPage").params.get("allOrMe"));
    }

    @Test
    public void callsAndTextsTheCustomer() throws Exception {
        signIn("18111111111", "1516");
        Intent intent = new Intent(context(), CustomerDetailsActivity.class).putExtra("customer_user_id", "20004");
        final CustomerDetailsActivity activity = Robolectric.buildActivity(CustomerDetailsActivity.class, intent).setup().get();
        // Waiting for the phone text makes sure the number is loaded before the buttons are
        // clicked, since both intents carry it.
        await(() -> "13900000004".equals(text(activity, R.id.tv_customer_phone)));

        activity.findViewById(R.id.rl_customer_left_phone).performClick();
        // Robolectric records started activities instead of launching them. getNextStartedActivity
        // takes them in order, so the dial intent must be read before the SMS click.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone number is carried as a tel: URI, and below as an smsto: URI.
        assertEquals("tel:13900000004", dial.getDataString());

        activity.findViewById(R.id.rl_customer_right_sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000004", sms.getDataString());
    }
}
