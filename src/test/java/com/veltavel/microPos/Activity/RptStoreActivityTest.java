/*
 * Exercises the store ranking screen: sorting by sales, opening one store's detail, and the
 * toolbar search. keepFilter writes a saved report filter to preferences before a screen opens,
 * and the other report tests use it too. rows reads the data behind the screen's recycler adapter,
 * so assertions see the stores in their displayed order.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.model.report2.StoreStatsResponse.StoreStats;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RptStoreActivityTest extends AppTestCase {

    /**
     * The JSON is built by concatenation, so storeIds must not contain quotes or backslashes.
     * Start and end times are empty and successState is 1. For example, keepFilter(3, "", 3) saves
     * timeType 3, no store ids and storeSize 3.
     */
    static void keepFilter(int timeType, String storeIds, int storeSize) {
        UserPreferences.setFileterData(context(), "{\"timeType\":" + timeType + ",\"storeIds\":\"" + storeIds
                + "\",\"storeSize\":" + storeSize + ",\"startTime\":\"\",\"endTime\":\"\",\"successState\":1}");
    }

    /**
     * getAdapter gives no element type, so the cast is unchecked; a different adapter class would
     * fail here with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static List<StoreStats> rows(RptStoreActivity activity) {
        RecyclerView list = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        return ((PullRecyclerAdapter<StoreStats>) list.getAdapter()).getListData();
    }

    @Test
    public void sortsStoresAndOpensOneStoresDetail() throws Exception {
        signIn("16111111111", "1516");
        keepFilter(3, "", 3);
        final RptStoreActivity activity = Robolectric.setupActivity(RptStoreActivity.class);
        await(() -> rows(activity).size() == 3);
        // The first load sorts by sales in descending order, which puts 静安店 on top.
        assertEquals("静安店", rows(activity).get(0).shortName);
        assertEquals("desc", server.lastCall("store/list").params.get("sortType"));

        // Tapping the sales header again turns the order round.
        activity.findViewById(R.id.rl_store_sell).performClick();
        // The second request is sorted ascending, so 浦东店 moves to the top.
        await(() -> "浦东店".equals(rows(activity).get(0).shortName));
        assertEquals("asc", server.lastCall("store/list").params.get("sortType"));
        // The period type 3 from the saved filter goes with every list request.
        assertEquals("3", server.lastCall("store/list").params.get("type"));

        // Child views exist only after a layout pass, so the list is measured and laid out into a
        // 480 by 800 area; without this, getChildAt would return null.
        RecyclerView list = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(2).performClick(); // 静安店, last in ascending order
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(RptStoreDdtailsActivity.class.getName(), opened.getComponent().getClassName());
        // The row passes the store id as a string and the period type as an int extra.
        assertEquals("1516", opened.getStringExtra("storeId"));
        assertEquals(3, opened.getIntExtra("type", 0));

        // Built from the captured intent, so the detail screen gets the same storeId and type
        // extras.
        final RptStoreDdtailsActivity detail = Robolectric.buildActivity(RptStoreDdtailsActivity.class, opened).setup().get();
        final TextView sales = (TextView) detail.findViewById(R.id.tv_details_sell);
        await(() -> sales.getText().length() > 0);
        // The detail's sales text must equal the salesAmount of the same store's row, so both
        // screens format the figure the same way.
        assertEquals(rows(activity).get(2).salesAmount, sales.getText().toString());
        assertEquals("静安店", ((TextView) detail.findViewById(R.id.tv_details_name)).getText().toString());
    }

    @Test
    public void searchKeepsOnlyMatchingStores() throws Exception {
        signIn("16111111111", "1516");
        keepFilter(3, "", 3);
        final RptStoreActivity activity = Robolectric.setupActivity(RptStoreActivity.class);
        await(() -> rows(activity).size() == 3);
        TextView search = (TextView) activity.findViewById(R.id.et_toolbar_search);
        search.setText("浦东");
        // Sends the keyboard's search action to the field's editor listener, as pressing search on
        // the keyboard would.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows(activity).size() == 1);
        assertEquals("浦东店", rows(activity).get(0).shortName);
    }
}
