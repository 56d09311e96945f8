/*
 * Tests the distribution order report. The screen reads its report filter from the JSON saved with
 * UserPreferences.setFileterData, then requests orders for that period and those stores. Totals
 * appear in the list's header row at adapter position 0, with the orders below it. Tapping an
 * order opens storePopup, which lists that order's goods. Passing a new ReportFilter to
 * onActivityResult replaces the filter and reloads. The second test pages once first, then checks
 * that the reload starts again from page one with only the matching orders.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.model.report2.ReportFilter;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class DistributionActivityTest extends AppTestCase {

    /**
     * Both tests use successState 1 and empty start and end times. storeSize counts the
     * comma-separated ids, so "1516,3329" gives 2.
     */
    private static ReportFilter filter(int timeType, String storeIds) {
        ReportFilter f = new ReportFilter();
        f.successState = 1;
        f.timeType = timeType;
        f.storeIds = storeIds;
        f.storeSize = storeIds.split(",").length;
        f.startTime = "";
        f.endTime = "";
        return f;
    }

    private static RecyclerView list(DistributionActivity activity) {
        RecyclerView rv = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // Measuring and laying out on every call gives view holders to all rows the tests read.
        // The 8000 height is tall enough for the 15 rows of the second test.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 8000);
        return rv;
    }

    /** Rows of the list without its header. */
    private static int rows(DistributionActivity activity) {
        // The header is one adapter item, so 4 orders give an item count of 5 and 4 rows.
        return list(activity).getAdapter().getItemCount() - 1;
    }

    private static String header(DistributionActivity activity, int id) {
        return ((TextView) list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTotalsAndOrdersOfThePeriodAndStoresAndOneOrdersGoods() throws Exception {
        signIn("16111111111", "1516");
        // The report filter's last choice: 30 days, two stores.
        UserPreferences.setFileterData(context(), new Gson().toJson(filter(3, "1516,3329")));
        final DistributionActivity activity = Robolectric.setupActivity(DistributionActivity.class);
        // The rows and the header count are awaited together so both reflect the same finished
        // load.
        await(() -> rows(activity) == 4 && header(activity, R.id.tv_order_nums).equals("4"));
        // timeType 3 shows as 30天收益. The second test shows timeType 2 as 7天收益.
        assertEquals("30天收益", header(activity, R.id.change_text_revenue));
        assertEquals("201.84", header(activity, R.id.tv_profit_total));
        assertEquals("1060.0", header(activity, R.id.tv_order_total));
        assertEquals("2", header(activity, R.id.tv_storeNums));
        assertEquals("D15160001", ((TextView) list(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.distribut_order)).getText().toString());

        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        // storePopup is null until the first tap, hence the null check before isShowing.
        await(() -> activity.storePopup != null && activity.storePopup.isShowing());
        ListView goods = (ListView) activity.storePopup.getContentView().findViewById(R.id.distion_popview_listview);
        assertEquals(2, goods.getAdapter().getCount());
        // getView with a null convertView inflates a standalone row, so the popup's ListView needs
        // no layout pass.
        View first = goods.getAdapter().getView(0, null, goods);
        assertEquals("有机冷榨山茶油500ml", ((TextView) first.findViewById(R.id.goods_name)).getText().toString());
        assertEquals("15%", ((TextView) first.findViewById(R.id.profit_ratio)).getText().toString());
        assertEquals("x2", ((TextView) first.findViewById(R.id.quantity)).getText().toString());
    }

    @Test
    public void aNewFilterStartsAgainFromPageOne() throws Exception {
        // Eleven orders for store 3329, dated ten days back. They fall inside the 30-day window
        // but outside both the 7-day window and the single-store filter used later.
        for (int i = 0; i < 11; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("order_no", "D3329T" + i);
            o.addProperty("store_id", 3329);
            o.addProperty("supplier_name", "测试供应商");
            o.addProperty("total_fee", 100.0);
            o.addProperty("freight_paid", 0.0);
            o.addProperty("profit_total", 10.0);
            o.addProperty("create_time", server.today().minusDays(10) + " 10:00:00");
            o.add("goods", new JsonArray());
            server.insert("distributionOrders", o);
        }
        signIn("16111111111", "1516");
        UserPreferences.setFileterData(context(), new Gson().toJson(filter(3, "1516,3329")));
        final DistributionActivity activity = Robolectric.setupActivity(DistributionActivity.class);
        await(() -> rows(activity) == 10);
        activity.onLoadMore();
        // The second page adds 5 rows: 4 seeded orders plus 11 inserted ones make 15.
        await(() -> rows(activity) == 15);

        // RptFilterActivity answers with the new choice: 7 days, 静安旗舰店 only.
        Intent result = new Intent().putExtra("rptTimeChooseEntity", filter(2, "1516"));
        // The result arrives under "rptTimeChooseEntity" with RESULT_OK and request code 0.
        activity.onActivityResult(0, Activity.RESULT_OK, result);
        await(() -> rows(activity) == 2 && header(activity, R.id.tv_order_nums).equals("2"));
        // The reload asks for page 1 again, not page 3.
        assertEquals("1", server.lastCall("distribution/order/list").params.get("currPage"));
        assertEquals("7天收益", header(activity, R.id.change_text_revenue));
    }
}
