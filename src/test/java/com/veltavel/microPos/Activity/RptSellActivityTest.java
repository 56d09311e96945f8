/*
 * Each test runs through report with its screen's view ids and expected figure, then checks the
 * last ranking request. report signs in and saves a filter with an empty store list, then opens
 * the screen and waits for its figure, top list and chart. It follows the "more" row and returns
 * the ranking screen once its list holds three items.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sales, order and member reports: figures, trend and top list, then the full ranking the
 * "more" row opens with the same filter.
 */
public class RptSellActivityTest extends AppTestCase {

    /**
     * Reads a TextView's current text; used both inside wait conditions and in assertions.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the report, waits for its figure and list, taps "more" and opens the full ranking. */
    private <M extends Activity> M report(Class<? extends Activity> screen, final int figure, final int chart,
                                          int more, Class<M> moreScreen, String[] expect) throws Exception {
        signIn("16111111111", "1516");
        // Saves timeType 2 with no store ids, so each ranking request is expected to carry type 2.
        RptStoreActivityTest.keepFilter(2, "", 3);
        final Activity activity = Robolectric.setupActivity(screen);
        // Figure, top list and chart are filled by separate replies that may land in any order, so
        // all three are awaited together.
        await(() -> text(activity, figure).length() > 0
                && ((ListView) activity.findViewById(R.id.lst_orderstatistics)).getCount() == 3
                && ((LineChart) activity.findViewById(chart)).getData() != null);
        assertEquals(expect[0], text(activity, figure));
        // For this period the trend chart is expected to hold seven x values.
        assertEquals(7, ((LineChart) activity.findViewById(chart)).getData().getXValCount());

        activity.findViewById(more).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it is read once
        // and kept for building the next screen.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(moreScreen.getName(), opened.getComponent().getClassName());
        // Building from the captured intent gives the ranking screen exactly the extras the report
        // put into it.
        final M full = Robolectric.buildActivity(moreScreen, opened).setup().get();
        final PullLoadMoreRecyclerView list = (PullLoadMoreRecyclerView) full.findViewById(R.id.pullLoadMoreRecyclerView);
        // Three rows match the three stores the signed-in account sees.
        await(() -> list.getRecyclerView().getAdapter().getItemCount() == 3);
        return full;
    }

    @Test
    public void salesReportAndFullStoreSalesRanking() throws Exception {
        report(RptSellActivity.class, R.id.tv_today_sale, R.id.chart1, R.id.rl_rptsell_more, RptSellMoreActivity.class,
                new String[]{"2914.0"});
        assertEquals("2", server.lastCall("store/report/saleSort").params.get("type"));
        // The full ranking asks for pages of 20 rows.
        assertEquals("20", server.lastCall("store/report/saleSort").params.get("rows"));
    }

    @Test
    public void orderReportAndFullStoreOrderRanking() throws Exception {
        report(RptOrderStaticsActivity.class, R.id.tv_today_order, R.id.order_chart, R.id.rl_order_more,
                RptOrderMoreActivity.class, new String[]{"14"});
        assertEquals("2", server.lastCall("store/report/orderSort").params.get("type"));
    }

    @Test
    public void memberReportAndFullStoreMemberRanking() throws Exception {
        report(RptMemberActivity.class, R.id.tv_today_allAll, R.id.chart1, R.id.rl_member_more,
                RptMemberMoreActivity.class, new String[]{"12"});
        assertEquals("2", server.lastCall("store/report/customerSort").params.get("type"));
    }
}
