/*
 * Covers the customer list. The tests check rows showing each customer's spend and gold, tapping a
 * row to open its details, paging with onLoadMore, and searching by phone from the search header.
 * Row views only exist after a layout pass, so row() measures and lays out the RecyclerView before
 * looking up a view holder. Adapter position 0 is the search header, and data row i sits at
 * position i + 1. Inserting extra members into the server makes the list long enough to need a
 * second page.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CustomerListActivityTest extends AppTestCase {

    private static RecyclerView list(CustomerListActivity activity) {
        return ((PullLoadMoreRecyclerView) activity.findViewById(R.id.rv_customer_list)).getRecyclerView();
    }

    /** The text of view id in data row i (the search header is adapter position 0). */
    private static String row(CustomerListActivity activity, int i, int id) {
        RecyclerView rv = list(activity);
        // An exact 480 by 4000 pass gives every row these tests read a view holder. Without a
        // layout pass, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        // The i + 1 skips the search header at position 0.
        return ((TextView) rv.findViewHolderForAdapterPosition(i + 1).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyCustomersWithSpendAndGoldAndOpensOne() throws Exception {
        signIn("18111111111", "1516");
        final CustomerListActivity activity = Robolectric.setupActivity(CustomerListActivity.class);
        // Each row's spend and gold come from one more request per row.
        await(() -> activity.adapter.getListData().size() == 2 && "59700".equals(activity.adapter.getListData().get(0).userPayTotal)
                && "17".equals(activity.adapter.getListData().get(0).gold));
        assertEquals("周子航", row(activity, 0, R.id.tv_customer_name));
        assertEquals("13900000002", row(activity, 0, R.id.tv_customer_phone));
        // userPayTotal "59700" shows as 597.00元, so the stored value is in hundredths: 59700 / 100
        // = 597.00.
        assertEquals("消费金额：597.00元", row(activity, 0, R.id.tv_customer_spending));
        assertEquals("贡献收益：17金币", row(activity, 0, R.id.tv_customer_bonus));

        // Position 2 is the second data row. This lookup relies on the layout done by the row()
        // calls above.
        list(activity).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20004", next.getStringExtra("customer_user_id"));
    }

    @Test
    public void searchesByPhoneAndLoadsMorePages() throws Exception {
        // Twelve more members for employee 10004 in store 1516, with ids from 21000 and phones
        // ending 10 through 21.
        for (int i = 0; i < 12; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("customerId", 21000 + i);
            m.addProperty("nickname", "客户" + i);
            m.addProperty("phone", "137000000" + (10 + i));
            m.addProperty("employeeId", 10004);
            m.addProperty("storeId", 1516);
            m.addProperty("isMember", 1);
            server.insert("members", m);
        }
        signIn("18111111111", "1516");
        final CustomerListActivity activity = Robolectric.setupActivity(CustomerListActivity.class);
        // A page holds 10 customers, so the first load stops at 10.
        await(() -> activity.adapter.getListData().size() == 10);
        activity.onLoadMore();
        // Page two adds the remaining 4: the 12 inserted members plus the 2 seeded ones make 14.
        await(() -> activity.adapter.getListData().size() == 14);
        assertEquals("2", server.lastCall("myCustomer/getUserInfoListByPage").params.get("currPage"));

        EditText search = (EditText) list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_store_coupon_search);
        // The phone ending 15 is inserted member 5 (10 + 5), the single expected match.
        search.setText("13700000015");
        // The cancel view in the header is what starts the search here.
        list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_store_coupon_cancel).performClick();
        await(() -> activity.adapter.getListData().size() == 1);
        assertEquals("客户5", activity.adapter.getListData().get(0).nickname);
        // A search restarts at page 1 and replaces the list instead of appending to it.
        assertEquals("1", server.lastCall("myCustomer/getUserInfoListByPage").params.get("currPage"));
    }
}
