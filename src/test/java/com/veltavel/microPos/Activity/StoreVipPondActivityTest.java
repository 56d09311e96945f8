/*
 * Tests the member pool list of store 1516: its default order by spend, the sort headers in both
 * directions, phone search through the shared search screen, paging by ten, and the server's
 * refusal of bad sort parameters. phones reduces each listed member to the last two digits of the
 * phone, so a whole order is compared as one string such as "[01, 02, 04, 05, 03, 06]". row lays
 * the list out so child views exist before a click, and sortBy clicks a header and waits for the
 * exact expected order.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.entity.order.CustomerListResponse.CustomerItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreVipPondActivityTest extends AppTestCase {

    @Before
    public void signInAtStore1516() throws Exception {
        signIn("16333333333", "1516");
    }

    private static RecyclerView list(android.app.Activity activity) {
        return ((PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
    }

    /** The last two digits of each listed member's phone, in list order. */
    private static List<String> phones(android.app.Activity activity) {
        List<String> phones = new ArrayList<>();
        for (Object item : ((PullRecyclerAdapter<?>) list(activity).getAdapter()).getListData()) {
            // substring(9) of an 11-digit phone keeps two digits, so "13900000003" gives "03"; a
            // phone shorter than 9 characters would throw.
            phones.add(((CustomerItem) item).customerPhone.substring(9));
        }
        return phones;
    }

    /** Clicks a sort header and waits for the list sorted that way. */
    private static void sortBy(final StoreVipPondActivity pond, int header, final String expected) throws Exception {
        pond.findViewById(header).performClick();
        await(() -> expected.equals(phones(pond).toString()));
    }

    private static View row(android.app.Activity activity, int index) {
        RecyclerView rows = list(activity);
        // measure(0, 0) passes UNSPECIFIED specs, and the layout at 480x2000 creates the child
        // rows; getChildAt counts laid-out children, which match adapter positions only while the
        // list is unscrolled.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        return rows.getChildAt(index);
    }

    @Test
    public void browsesBySpendAndOpensAMember() throws Exception {
        final StoreVipPondActivity pond = Robolectric.setupActivity(StoreVipPondActivity.class);
        await(() -> phones(pond).size() == 6);
        // store 1516's members, most spent first (orders here less refunds)
        assertEquals("[01, 02, 04, 05, 03, 06]", phones(pond).toString());
        // The second row is the member ending in 02, whose details open with customerId 20002.
        row(pond, 1).performClick();
        Intent opened = shadowOf(pond).getNextStartedActivity();
        assertEquals(StoreVipDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("20002", opened.getStringExtra("customerId"));
    }

    @Test
    public void searchesByPhoneAndOpensTheMember() throws Exception {
        StoreVipPondActivity pond = Robolectric.setupActivity(StoreVipPondActivity.class);
        ((Toolbar) pond.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_notification, 0);
        Intent search = shadowOf(pond).getNextStartedActivity();
        assertEquals(1, search.getIntExtra("searchType", 0));

        final MallOnlineSearchActivity screen = Robolectric.buildActivity(MallOnlineSearchActivity.class, search).setup().get();
        EditText phone = (EditText) screen.findViewById(R.id.edt_online_search);
        phone.setText("0000003");
        // The IME search action sends the typed part of the number as the "phone" parameter.
        phone.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> phones(screen).size() == 1);
        assertEquals("0000003", server.lastCall("customer/list").params.get("phone"));
        row(screen, 0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoreVipDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("20003", opened.getStringExtra("customerId"));

        phone.setText("5555555");
        phone.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait needs both the new parameter and an empty list, so the earlier one-row result
        // cannot end it.
        await(() -> "5555555".equals(server.lastCall("customer/list").params.get("phone")) && phones(screen).isEmpty());
    }

    @Test
    public void headersSortByTimeAndPointsBothWays() throws Exception {
        final StoreVipPondActivity pond = Robolectric.setupActivity(StoreVipPondActivity.class);
        await(() -> phones(pond).size() == 6);
        // The first click on the time header sorts "desc" and a second click sorts "asc", which
        // gives exactly the reverse list.
        sortBy(pond, R.id.rl_pond_time, "[03, 01, 02, 04, 05, 06]");
        assertEquals("desc", server.lastCall("customer/list").params.get("sortType"));
        sortBy(pond, R.id.rl_pond_time, "[06, 05, 04, 02, 01, 03]");
        assertEquals("asc", server.lastCall("customer/list").params.get("sortType"));
        sortBy(pond, R.id.rl_pond_integarl, "[01, 03, 05, 02, 04, 06]");
        // The points header sends sortField "3"; its second click again reverses the list.
        assertEquals("3", server.lastCall("customer/list").params.get("sortField"));
        sortBy(pond, R.id.rl_pond_integarl, "[06, 04, 02, 05, 03, 01]");
        // The spend header brings back the default order of the first test.
        sortBy(pond, R.id.rl_pond_consume, "[01, 02, 04, 05, 03, 06]");
    }

    @Test
    public void pagesTenMembersAtATime() throws Exception {
        for (int i = 0; i < 14; i++) {
            // Fourteen copies of member 20006 get ids 20100 to 20113 and phones ending in 00 to
            // 13.
            JsonObject m = server.find("members", "customerId", 20006).deepCopy();
            m.addProperty("customerId", 20100 + i);
            m.addProperty("phone", String.valueOf(13900000100L + i));
            server.insert("members", m);
        }
        final StoreVipPondActivity pond = Robolectric.setupActivity(StoreVipPondActivity.class);
        await(() -> phones(pond).size() == 10);
        // members who never bought spent 0: they follow the spenders, by customer id
        assertEquals("[01, 02, 04, 05, 03, 06, 00, 01, 02, 03]", phones(pond).toString());
        // onLoadMore is called directly, without scrolling, to fetch page 2.
        pond.onLoadMore();
        await(() -> phones(pond).size() == 20);
        // 6 members + 14 copies = 20 rows; the last one is id 20113, whose phone ends in "13".
        assertEquals("13", phones(pond).get(19));
        assertEquals("2", server.lastCall("customer/list").params.get("page"));
    }

    @Test
    public void wrongSortIsRefused() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "10003");
        params.put("currStoreId", "1516");
        // sortField "4" is refused, while "3" was accepted in the sorting test.
        params.put("sortField", "4");
        assertTrue(post("customer/list", params).contains("排序参数错误"));
        params.put("sortField", "1");
        // With a valid field, an unknown sortType such as "up" is refused in the same way.
        params.put("sortType", "up");
        assertTrue(post("customer/list", params).contains("排序参数错误"));
        params.put("sortType", "asc");
        // Valid sort values but a store where user 10003 does not work give the not-an-employee
        // message.
        params.put("currStoreId", "3329");
        assertTrue(post("customer/list", params).contains("您不是该门店的员工"));
    }
}
