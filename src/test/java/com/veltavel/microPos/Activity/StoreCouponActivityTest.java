/*
 * Drives the store coupon list and its detail screen under Robolectric, signed in at store 1516
 * before each test, and checks them against the fake server's coupon rows. The helpers reach the
 * adapter behind the PullLoadMoreRecyclerView, so assertions read the coupon names the screen
 * holds rather than rendered text. open waits until the first page has arrived. The tests cover
 * the initial list, the QR dialog, keyword search, ten-row paging that a search restarts at page
 * one, how one coupon's detail is shown, and the server refusing another store's coupon and a
 * non-employee.
 */
package com.veltavel.microPos.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltavel.microPos.Adapter.CouponRecyclerAdapter;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.entity.order.CouponStockResponse.CouponStock;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreCouponActivityTest extends AppTestCase {

    /**
     * Runs before every test, so each one starts signed in at store 1516, which the coupon
     * requests of open depend on.
     */
    @Before
    public void signInAtStore1516() throws Exception {
        signIn("16333333333", "1516");
    }

    /**
     * Unwraps the pull-to-refresh wrapper to reach the inner RecyclerView, whose adapter and child
     * rows the tests inspect.
     */
    private static RecyclerView list(StoreCouponActivity activity) {
        return ((PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
    }

    /**
     * Reads names from the adapter's data list, not from bound rows, so the result covers every
     * loaded coupon even when fewer rows are laid out.
     */
    private static List<String> names(StoreCouponActivity activity) {
        List<String> names = new ArrayList<>();
        for (CouponStock c : ((CouponRecyclerAdapter) list(activity).getAdapter()).getListData()) {
            names.add(c.name);
        }
        return names;
    }

    private static StoreCouponActivity open() throws Exception {
        final StoreCouponActivity activity = Robolectric.setupActivity(StoreCouponActivity.class);
        // Setup can return before the list request answers, so waiting for a non-empty list gives
        // every caller page one already loaded.
        await(() -> !names(activity).isEmpty());
        return activity;
    }

    @Test
    public void browsesSearchesAndShowsCouponQr() throws Exception {
        final StoreCouponActivity activity = open();
        // running coupons of store 1516 only: 105 has ended, 106 not started, 103 is another store's
        assertEquals("[满200减30, 全场9折券, 积分兑换20元券]", names(activity).toString());
        RecyclerView rows = list(activity);
        // Without this measure and layout pass the RecyclerView has no child views, and getChildAt
        // would find nothing to read or click.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        TextView first = (TextView) rows.getChildAt(0).findViewById(R.id.tv_send_discount_item_claimed_text);
        // The claimed count on the first row must equal the number of couponCodes rows with
        // couponsId 101, the coupon listed first.
        assertEquals(String.valueOf(server.where("couponCodes", "couponsId", "101").size()), first.getText().toString());

        // Tapping the row's code icon opens a dialog; the checks are its title and that a real
        // bitmap was put into qr_img.
        rows.getChildAt(0).findViewById(R.id.iv_send_discount_item_code).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("优惠券二维码", ((TextView) qr.findViewById(R.id.tv_two_code_title)).getText().toString());
        assertTrue(((ImageView) qr.findViewById(R.id.qr_img)).getDrawable() instanceof BitmapDrawable);

        EditText search = (EditText) activity.findViewById(R.id.et_store_coupon_search);
        search.setText("9折");
        // Fires the keyboard's search action on the field, which starts the search just as
        // pressing the search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> names(activity).size() == 1);
        assertEquals("全场9折券", names(activity).get(0));
        // The typed keyword must reach the server as the couponName parameter of the most recent
        // coupon/list call.
        assertEquals("9折", server.lastCall("coupon/list").params.get("couponName"));
    }

    @Test
    public void tappedCouponShowsItsDefinition() throws Exception {
        StoreCouponActivity activity = open();
        RecyclerView rows = list(activity);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        // Position 1 is coupon 102, so the started intent must carry couponId 102.
        rows.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("102", opened.getStringExtra("couponId"));

        // Replays the captured intent into a real StoreCouponDetailsActivity, so the detail screen
        // is built from exactly the extras the list sent.
        final StoreCouponDetailsActivity details = Robolectric.buildActivity(StoreCouponDetailsActivity.class, opened).setup().get();
        final TextView type = (TextView) details.findViewById(R.id.tv_store_coupon_detail_type);
        // The type text stays empty until the detail request returns, so its first non-empty value
        // marks the load as done.
        await(() -> type.getText().length() > 0);
        assertEquals("折扣卷", type.getText().toString());
        // A discount coupon's value is shown as a percentage, 90% for this one.
        assertEquals("90%", ((TextView) details.findViewById(R.id.tv_store_coupon_detail_money)).getText().toString());
        assertEquals("全场9折券", ((EditText) details.findViewById(R.id.edit_send_discount_coupons_name)).getText().toString());
        assertEquals("门店全场商品9折", ((EditText) details.findViewById(R.id.edit_send_discount_coupons_api)).getText().toString());
        assertEquals("线下", ((TextView) details.findViewById(R.id.tv_store_coupon_detail_use)).getText().toString());
    }

    @Test
    public void pagesTenAtATimeAndSearchStartsOver() throws Exception {
        // Clones coupon 101 twelve times with ids 201 to 212 and only store 1516 in storeIds;
        // added to the three running coupons that makes 15, one page of 10 and a second page of 5.
        for (int i = 1; i <= 12; i++) {
            JsonObject c = server.find("coupons", "couponsId", "101").deepCopy();
            c.addProperty("couponsId", String.valueOf(200 + i));
            c.addProperty("name", "加推券" + i);
            JsonArray stores = new JsonArray();
            stores.add(1516);
            c.add("storeIds", stores);
            server.insert("coupons", c);
        }
        final StoreCouponActivity activity = open();
        assertEquals(10, names(activity).size());
        activity.onLoadMore();
        // A size of 15 rather than 5 shows that page two is appended after page one, not swapped
        // in for it.
        await(() -> names(activity).size() == 15);
        assertEquals("加推券12", names(activity).get(14));
        assertEquals("2", server.lastCall("coupon/list").params.get("page"));

        EditText search = (EditText) activity.findViewById(R.id.et_store_coupon_search);
        // The keyword matches 加推券1 and 加推券10 to 12, four names; page back at 1 shows that a new
        // search restarts paging.
        search.setText("加推券1");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> names(activity).size() == 4);
        assertEquals("[加推券1, 加推券10, 加推券11, 加推券12]", names(activity).toString());
        assertEquals("1", server.lastCall("coupon/list").params.get("page"));
    }

    @Test
    public void listAndDetailRefuseWhatTheStoreDoesNotOffer() throws Exception {
        // Coupon 103 belongs to another store, so the detail screen shows an error toast and
        // leaves its fields empty.
        StoreCouponDetailsActivity details = Robolectric.buildActivity(StoreCouponDetailsActivity.class,
                new Intent(context(), StoreCouponDetailsActivity.class).putExtra("couponId", "103")).setup().get();
        await(() -> "优惠券不存在".equals(lastToast()));
        assertEquals("", ((TextView) details.findViewById(R.id.tv_store_coupon_detail_type)).getText().toString());

        // Posts to coupon/list directly: user 10007 is refused as not staff of store 1516, while
        // user 10003 gets code 0.
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("userId", "10007");
        params.put("currStoreId", "1516");
        params.put("status", "2");
        assertTrue(post("coupon/list", params).contains("您不是该门店的员工"));
        params.put("userId", "10003");
        assertTrue(post("coupon/list", params).contains("\"code\":0"));
    }
}
