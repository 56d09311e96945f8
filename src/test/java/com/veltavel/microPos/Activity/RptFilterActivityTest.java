/*
 * Drives the report filter screen under Robolectric: open waits for the store adapter to fill,
 * then each test taps views or calls the activity's adapter and paging methods directly. The first
 * test follows the chosen filter through the result intent and the saved preference into the
 * request a sales report sends. The second checks the name search. The third adds ten stores to
 * the signed-in account so that a refresh followed by a load-more fetches a second page.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.model.report2.ReportFilter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RptFilterActivityTest extends AppTestCase {

    /**
     * setupActivity returns before the store list has arrived, so this waits for the first rows;
     * without the wait, tests reading the adapter would see zero rows.
     */
    private RptFilterActivity open() throws Exception {
        final RptFilterActivity activity = Robolectric.setupActivity(RptFilterActivity.class);
        await(() -> activity.adapter.getCount() > 0);
        return activity;
    }

    @Test
    public void savesPeriodAndStoreAndReportsAskForThem() throws Exception {
        signIn("16111111111", "1516");
        RptFilterActivity activity = open();
        // The signed-in account sees three stores, so row index 1 below is the second of them.
        assertEquals(3, activity.adapter.getCount());
        activity.findViewById(R.id.report_filter_seven).performClick();
        activity.adapter.getView(1, null, null).performClick(); // 徐汇店
        // Tapping the title confirms the filter: the activity is expected to set RESULT_OK with
        // the ReportFilter extra and to save the same filter as JSON.
        activity.findViewById(R.id.tv_report_filter_title).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ReportFilter returned = (ReportFilter) shadow.getResultIntent().getSerializableExtra("rptTimeChooseEntity");
        assertEquals(2, returned.timeType);
        assertEquals("3329", returned.storeIds);
        assertEquals(1, returned.successState);
        // The saved preference is read back with Gson, the same form a report screen opened later
        // reads.
        ReportFilter kept = new Gson().fromJson(UserPreferences.getFileterData(context()), ReportFilter.class);
        assertEquals("3329", kept.storeIds);

        // A report opened afterwards asks for that period and store.
        final RptSellActivity sell = Robolectric.setupActivity(RptSellActivity.class);
        // The sale figure starts empty, so non-empty text means the saleAvg reply was shown and
        // its request recorded.
        await(() -> !"".equals(((TextView) sell.findViewById(R.id.tv_today_sale)).getText().toString()));
        assertEquals("2", server.lastCall("order/report/saleAvg").params.get("type"));
        assertEquals("3329", server.lastCall("order/report/saleAvg").params.get("storeIds"));
    }

    @Test
    public void searchFindsStoreByName() throws Exception {
        signIn("16111111111", "1516");
        final RptFilterActivity activity = open();
        activity.searchEdit.setText("徐汇");
        activity.findViewById(R.id.tv_filter_search).performClick();
        await(() -> activity.adapter.getCount() == 1);
        assertEquals("徐汇店", activity.adapter.getListStore().get(0).shortName);
    }

    @Test
    public void loadMoreAsksNextPageAfterARefresh() throws Exception {
        signIn("16111111111", "1516");
        JsonObject boss = server.find("employees", "userId", 10001);
        JsonArray ids = boss.getAsJsonArray("storeIds");
        // Ten copies of store 1516 with ids 9001 to 9010 are added, and each id is attached to
        // employee 10001, giving 13 stores in all.
        for (int i = 1; i <= 10; i++) {
            JsonObject store = server.find("stores", "storeId", 1516).deepCopy();
            store.addProperty("storeId", 9000 + i);
            store.addProperty("shortName", "测试店" + i);
            server.insert("stores", store);
            ids.add(9000 + i);
        }
        final RptFilterActivity activity = open();
        // Only ten of the 13 stores come on the first load, which is why a second page is needed.
        assertEquals(10, activity.adapter.getCount());
        activity.headRefrash();
        // A second recorded call shows the refresh request has gone out before time is moved on.
        await(() -> server.calls().size() >= 2);
        // Runs main-looper tasks due within 1600 ms, so delayed work started by the refresh is
        // finished before loadmore is called.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        activity.loadmore();
        // 13 rows means page 2 appended the remaining 3 stores to the first 10.
        await(() -> activity.adapter.getCount() == 13);
        assertEquals("2", server.lastCall("store/query/list").params.get("page"));
        assertTrue(activity.canRefresh);
    }
}
