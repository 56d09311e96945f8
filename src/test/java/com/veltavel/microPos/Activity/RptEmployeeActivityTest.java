/*
 * Checks the employee report screens with a saved filter. The clerk analysis fragment shows a
 * sales total, a top figure, a 30-point chart and a nine-row list. The right-hand toggle then
 * brings up the maker analysis, which calls employee/report/maker/grown with type 3. A second test
 * adds eleven makers and opens the full maker ranking with a ReportFilter extra, where loading
 * more brings in the second page.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.Fragment.RptMakerffragment;
import com.veltavel.microPos.Fragment.RptStoreEmpFragment;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.UserPreferences;
import com.google.gson.Gson;
import com.veltavel.microPos.model.report2.ReportFilter;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class RptEmployeeActivityTest extends AppTestCase {

    private static View view(RptEmployeeActivity activity, Class<? extends Fragment> type) {
        // Finds the fragment by class among those the activity's fragment manager holds, and
        // returns null until it has been added.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return f.getView();
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsClerkThenMakerAnalysis() throws Exception {
        signIn("16111111111", "1516");
        // The filter is saved before setupActivity, ahead of the screen's first requests. The
        // maker request below is checked for its type 3.
        RptStoreActivityTest.keepFilter(3, "", 3);
        final RptEmployeeActivity activity = Robolectric.setupActivity(RptEmployeeActivity.class);
        final View clerks = view(activity, RptStoreEmpFragment.class);
        // The await covers the sales text, the list and the chart together, so none of them is
        // read before it has data.
        await(() -> text(clerks, R.id.tv_today_sale).length() > 0
                && ((ListView) clerks.findViewById(R.id.lst_orderstatistics)).getCount() > 0
                && ((LineChart) clerks.findViewById(R.id.chart1)).getData() != null);
        assertEquals("4438.00", text(clerks, R.id.tv_today_sale));
        assertEquals("1888.00", text(clerks, R.id.tv_person_Max));
        assertEquals(30, ((LineChart) clerks.findViewById(R.id.chart1)).getData().getXValCount());
        assertEquals(9, ((ListView) clerks.findViewById(R.id.lst_orderstatistics)).getCount());

        // rg_right switches to the maker fragment, which can be absent until then, so the await
        // also checks that it exists.
        activity.findViewById(R.id.rg_right).performClick();
        await(() -> view(activity, RptMakerffragment.class) != null
                && text(view(activity, RptMakerffragment.class), R.id.tv_today_sale).length() > 0
                && server.lastCall("employee/report/maker/grown") != null);
        View makers = view(activity, RptMakerffragment.class);
        assertEquals("804.00", text(makers, R.id.tv_today_sale));
        assertEquals("3", server.lastCall("employee/report/maker/grown").params.get("type"));
    }

    @Test
    public void fullMakerRankingLoadsTheNextPage() throws Exception {
        signIn("16111111111", "1516");
        JsonObject maker = server.find("employees", "userId", 10004);
        // Eleven copies of user 10004, with ids 20101 to 20111 and names 创客1 to 创客11.
        for (int i = 1; i <= 11; i++) {
            JsonObject copy = maker.deepCopy();
            copy.addProperty("userId", 20100 + i);
            copy.addProperty("name", "创客" + i);
            server.insert("employees", copy);
        }
        Intent intent = new Intent(context(), RptEmployeeMoreActivity.class);
        intent.putExtra("tag", 2);
        // The filter arrives as a ReportFilter built from JSON: timeType 3, store 1516, empty
        // dates and successState 1.
        intent.putExtra("rptTimeChooseEntity", new Gson().fromJson("{\"timeType\":3,\"storeIds\":\"1516\",\"startTime\":\"\",\"endTime\":\"\",\"successState\":1}", ReportFilter.class));
        final RptEmployeeMoreActivity activity = Robolectric.buildActivity(RptEmployeeMoreActivity.class, intent).setup().get();
        final PullLoadMoreRecyclerView list = (PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView);
        // Ten rows fill the first page. onLoadMore then asks for page 2, which brings the count to
        // 12, and the filter's store id is sent with it.
        await(() -> list.getRecyclerView().getAdapter().getItemCount() == 10);
        activity.onLoadMore();
        await(() -> list.getRecyclerView().getAdapter().getItemCount() == 12);
        assertEquals("2", server.lastCall("employee/report/maker/saleSort").params.get("page"));
        assertEquals("1516", server.lastCall("employee/report/maker/saleSort").params.get("storeIds"));
    }
}
