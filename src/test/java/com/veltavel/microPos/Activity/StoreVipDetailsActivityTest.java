/*
 * Tests the member details screen opened with a customerId: its header figures, its three tabs of
 * orders, points and coupons, the paging of the orders tab, and an unknown id. open idles the main
 * looper past the delayed tab setup. tab gathers the views of the fragments that have one and
 * returns null until exactly three exist, so waits can poll it before the tabs are attached. rows
 * turns that null into -1 for numeric waits.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.Fragment.StoreVipDetailsIndentFragment;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.entity.order.ConsumeRecordResponse.ConsumeRecord;
import com.veltavel.microPos.entity.order.CreditRecordResponse.CreditRecord;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StoreVipDetailsActivityTest extends AppTestCase {

    /**
     * Runs before every test, so each one starts signed in at store 1516.
     */
    @Before
    public void signInAtStore1516() throws Exception {
        signIn("16333333333", "1516");
    }

    /** Opens a member's details as the member pool does: the "customerId" extra. */
    private static StoreVipDetailsActivity open(String customerId) {
        StoreVipDetailsActivity details = Robolectric.buildActivity(StoreVipDetailsActivity.class,
                new Intent(context(), StoreVipDetailsActivity.class).putExtra("customerId", customerId)).setup().get();
        // the tabs are built 200 ms after onStart
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return details;
    }

    private static String text(StoreVipDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /** The rows of tab index (0 orders, 1 points, 2 coupons), or null before the tabs are up. */
    private static List<?> tab(StoreVipDetailsActivity details, int index) {
        List<View> tabs = new ArrayList<>();
        // A tab's index is its position among the fragments that have a view, in the order the
        // fragment manager lists them.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null) {
                tabs.add(f.getView());
            }
        }
        // Fewer than three views means the tabs are not ready; returning null keeps the wait
        // polling.
        if (tabs.size() != 3) {
            return null;
        }
        RecyclerView list = ((PullLoadMoreRecyclerView) tabs.get(index).findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        return ((PullRecyclerAdapter<?>) list.getAdapter()).getListData();
    }

    private static int rows(StoreVipDetailsActivity details, int index) {
        List<?> rows = tab(details, index);
        return rows == null ? -1 : rows.size();
    }

    @Test
    public void showsMemberFiguresAndOrdersPointsCoupons() throws Exception {
        final StoreVipDetailsActivity details = open("20001");
        await(() -> text(details, R.id.tv_store_destails_phone).length() > 0);
        assertEquals("13900000001", text(details, R.id.tv_store_destails_phone));
        assertEquals("1260", text(details, R.id.tv_store_destails_integral));
        assertEquals("￥1225.00", text(details, R.id.tv_store_destails_count));
        assertEquals("3", text(details, R.id.tv_store_destails_number));
        // The average is the total over the order count: 1225.00 / 3 = 408.333..., shown as
        // 408.33.
        assertEquals("￥408.33", text(details, R.id.tv_store_destails_average));

        // Each tab loads on its own, so the wait covers all three counts: 3 orders, 3 point
        // records and 1 coupon.
        await(() -> rows(details, 0) == 3 && rows(details, 1) == 3 && rows(details, 2) == 1);
        // newest first, at this store only
        assertEquals("P15160001", ((ConsumeRecord) tab(details, 0).get(0)).orderNo);
        assertEquals("P15160008", ((ConsumeRecord) tab(details, 0).get(2)).orderNo);
        assertEquals("微信", ((ConsumeRecord) tab(details, 0).get(0)).payMode);
        // The credit text includes its sign, as in "+459".
        assertEquals("+459", ((CreditRecord) tab(details, 1).get(1)).credit);
    }

    @Test
    public void ordersTabPagesTenAtATime() throws Exception {
        for (int i = 0; i < 12; i++) {
            // Each copy of order P15160008 gets a new number, X100 to X111, and a time that rises
            // with i and is older than the member's three existing orders, so newest first puts
            // X111 first among the copies and X100 last.
            JsonObject o = server.find("orders", "orderNo", "P15160008").deepCopy();
            o.addProperty("orderNo", "P1516X" + (100 + i));
            o.addProperty("orderTime", "2001-01-01 10:" + (10 + i) + ":00");
            server.insert("orders", o);
        }
        final StoreVipDetailsActivity details = open("20001");
        // The member now has 15 orders, but the first page holds 10.
        await(() -> rows(details, 0) == 10);
        // The header counts all 15 orders, not just the 10 rows of the first page.
        await(() -> "15".equals(text(details, R.id.tv_store_destails_number)));
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreVipDetailsIndentFragment) {
                ((StoreVipDetailsIndentFragment) f).onLoadMore();
            }
        }
        await(() -> rows(details, 0) == 15);
        // 3 + 12 = 15 rows, and the oldest copy, X100, is last at index 14.
        assertEquals("P1516X100", ((ConsumeRecord) tab(details, 0).get(14)).orderNo);
        // The second fetch asks for page "2".
        assertEquals("2", server.lastCall("customer/detail/order/list").params.get("page"));
    }

    @Test
    public void unknownMemberShowsNothing() throws Exception {
        final StoreVipDetailsActivity details = open("29999");
        // The wait needs the detail call made and the loading dialog closed, so the empty-phone
        // check below runs after the reply and cannot pass early.
        await(() -> server.lastCall("customer/detail") != null && !details.baseDialog.isShowing());
        assertEquals("", text(details, R.id.tv_store_destails_phone));
        await(() -> "会员不存在".equals(lastToast()));
    }
}
