/*
 * Hosts MallOnlineOrdersFragment alone in a plain AppCompatActivity, with the pageType and title
 * arguments the orders screen gives it. It checks the list against the server's orders as
 * 16333333333 of store 1516. One case checks row texts, the details intent, and that a
 * RESULT_DETAILS_CODE result reloads the tab. The other adds eleven to-ship orders and checks
 * ten-per-page loading, also after a refresh resets to page 1.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltavel.microPos.Activity.MallOnlineOrdersDetailsActivity;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MallOnlineOrdersFragmentTest extends AppTestCase {

    /**
     * Set by tab and used to read started activities and to feed results back to the fragment.
     */
    private AppCompatActivity host;

    /** One tab of the online-order screen, with the arguments MallOnlineOrdersActivity gives it. */
    private MallOnlineOrdersFragment tab(int status, String title) {
        host = Robolectric.setupActivity(AppCompatActivity.class);
        MallOnlineOrdersFragment fragment = new MallOnlineOrdersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", status);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        // commitNow attaches the fragment synchronously, so getView works right after tab returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static RecyclerView list(MallOnlineOrdersFragment fragment) {
        RecyclerView rv = ((PullLoadMoreRecyclerView) fragment.getView().findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // Each call measures and lays the list out at 480 by 8000 px, so view holders exist for
        // findViewHolderForAdapterPosition; without a layout none are bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 8000);
        return rv;
    }

    private static int rows(MallOnlineOrdersFragment fragment) {
        return list(fragment).getAdapter().getItemCount();
    }

    private static String row(MallOnlineOrdersFragment fragment, int i, int id) {
        return ((TextView) list(fragment).findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Each order has status 2, delivery type 1, a distinct order number and an empty goods array.
     * It is dated two days before the server's today, at 10:10 for i 0 up to 10:20 for i 10.
     */
    private static void addOrdersToShip(int count) {
        for (int i = 0; i < count; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("orderNo", "M1516T" + i);
            o.addProperty("source", "online");
            o.addProperty("storeId", 1516);
            o.addProperty("status", 2);
            o.addProperty("deliveryType", 1);
            o.addProperty("buyerName", "买家" + i);
            o.addProperty("mobile", "1370000" + (1000 + i));
            o.addProperty("actualPrice", 20.0 + i);
            o.add("goods", new JsonArray());
            o.addProperty("orderTime", server.today().minusDays(2) + " 10:" + (10 + i) + ":00");
            server.insert("orders", o);
        }
    }

    @Test
    public void listsTheTabsOrdersAndOpensOne() throws Exception {
        signIn("16333333333", "1516");
        MallOnlineOrdersFragment fragment = tab(2, "待发货");
        // The seeded data holds one to-ship order for this account.
        await(() -> rows(fragment) == 1);
        assertEquals("M15160001", row(fragment, 0, R.id.onLine_orderNumber));
        assertEquals("168.00元", row(fragment, 0, R.id.onLine_orderPrice));
        assertEquals("待发货", row(fragment, 0, R.id.onLine_order_status));
        assertEquals("下单时间：", row(fragment, 0, R.id.online_order_type));

        list(fragment).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(MallOnlineOrdersDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("M15160001", details.getStringExtra("orderNumber"));
        assertEquals(2, details.getIntExtra("pageType", 0));

        // The order was shipped: details answer 111 and the tab reloads without it.
        server.find("orders", "orderNo", "M15160001").addProperty("status", 3);
        // The status is set to 3 before the result is delivered, so the reload no longer lists the
        // order.
        shadowOf(host).receiveResult(details, MallOnlineOrdersDetailsActivity.RESULT_DETAILS_CODE, null);
        await(() -> rows(fragment) == 0);
    }

    @Test
    public void loadsTenOrdersAPageAlsoAfterARefresh() throws Exception {
        // The orders are inserted before the tab opens. With the one seeded order there are 12 to
        // ship, so page 1 shows 10 and page 2 adds 2.
        addOrdersToShip(11);
        signIn("16333333333", "1516");
        MallOnlineOrdersFragment fragment = tab(2, "待发货");
        await(() -> rows(fragment) == 10);
        fragment.onLoadMore();
        await(() -> rows(fragment) == 12);
        // Recorded params are Strings, so the page number is compared as "2".
        assertEquals("2", server.lastCall("order/list").params.get("currPage"));

        fragment.onRefresh();
        // A refresh asks for page 1 and replaces the rows, back to 10 rather than 22. The next
        // load must again ask for page 2, which shows that the page counter was reset.
        await(() -> "1".equals(server.lastCall("order/list").params.get("currPage")) && rows(fragment) == 10);
        fragment.onLoadMore();
        await(() -> "2".equals(server.lastCall("order/list").params.get("currPage")) && rows(fragment) == 12);
    }
}
