/*
 * Checks the store event feed: the screen lists store 1516's seven events with the newest first,
 * and the store/storeDynamics endpoint pages them and refuses a user who is not staff of the
 * requested store.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.entity.order.NoticeResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StoreDyMoreActivityTest extends AppTestCase {

    /**
     * Reads the notices from the adapter's data, so every loaded event counts, not just the rows
     * laid out.
     */
    private static List<NoticeResponse.Notice> rows(StoreDyMoreActivity activity) {
        PullLoadMoreRecyclerView list = (PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView);
        return ((com.veltavel.microPos.Adapter.StoreRecyclerAdapter) list.getRecyclerView().getAdapter()).getListData();
    }

    @Test
    public void listsTheStoreEventsNewestFirst() throws Exception {
        signIn("16333333333", "1516");
        final StoreDyMoreActivity activity = Robolectric.setupActivity(StoreDyMoreActivity.class);
        await(() -> rows(activity).size() == 7);
        assertEquals("新自提订单 M15160004，待顾客到店自提", rows(activity).get(0).desc);
        assertEquals("新会员 唐糖 加入", rows(activity).get(6).desc);
    }

    @Test
    public void eventsArePagedByStoreAndRefusedToOutsiders() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", "1516");
        params.put("userId", "10003");
        // At three rows per page, page 3 of seven events holds only the seventh one, which is also
        // the last row on screen.
        params.put("page", "3");
        params.put("rows", "3");
        NoticeResponse last = new Gson().fromJson(post("store/storeDynamics", params), NoticeResponse.class);
        assertEquals(1, last.data.size());
        assertEquals("新会员 唐糖 加入", last.data.get(0).desc);
        // The same user is refused for store 3329.
        params.put("storeId", "3329");
        assertTrue(post("store/storeDynamics", params).contains("您不是该门店的员工"));
    }
}
