/*
 * Checks the store ranking screen. It first lists the signed-in user's own stores, and its period
 * tabs and its all-stores radio change the endpoint and the type the list is fetched with. rows
 * reads the adapter's data directly, so the waits compare sizes and fields without laying the list
 * out.
 */
package com.veltavel.microPos.Activity;

import android.widget.RadioButton;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.entity.order.StoreRanking.StoreRank;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class StoreRankingActivityTest extends AppTestCase {

    @SuppressWarnings("unchecked")
    private static List<StoreRank> rows(StoreRankingActivity a) {
        return ((PullRecyclerAdapter<StoreRank>) ((PullLoadMoreRecyclerView) a.findViewById(R.id.rl_ranking_store))
                .getRecyclerView().getAdapter()).getListData();
    }

    @Test
    public void mineThenAllStoresAndThePeriodTabs() throws Exception {
        signIn("16111111111", "1516");
        final StoreRankingActivity activity = Robolectric.setupActivity(StoreRankingActivity.class);
        // Mine: the direct stores like 1516, best first.
        await(() -> rows(activity).size() == 2);
        // The first, own-stores load goes to currSort with type "1".
        assertEquals("1", server.lastCall("store/currSort").params.get("type"));

        activity.findViewById(R.id.tv_report_today).performClick();
        // The today tab refetches; three stores come back and 1516 heads them.
        await(() -> rows(activity).size() == 3);
        assertEquals(1516, rows(activity).get(0).storeId);

        ((RadioButton) activity.findViewById(R.id.rg_right)).setChecked(true);
        // The wait also needs orderNum 12 in the top row, because the today list already has three
        // rows and a size check alone would pass before the all-stores data arrives.
        await(() -> rows(activity).size() == 3 && rows(activity).get(0).orderNum == 12);
        // The all-stores radio switches the request to store/sort with type "3".
        assertEquals("3", server.lastCall("store/sort").params.get("type"));
        assertEquals(3296f, rows(activity).get(0).orderMoney, 0.001);
    }
}
