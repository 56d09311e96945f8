/*
 * Exercises the order search screen, opened without extras. Each search types a keyword, sends the
 * keyboard's search action, then reads rows from the RecyclerView inside the pull-to-load list. A
 * phone number matches one order, and a number prefix matches four, replacing the first results. A
 * tap on a hit opens the details with that order's number and status, and a keyword with no hits
 * empties the list.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MallOnlineSearchActivityTest extends AppTestCase {

    private static RecyclerView list(MallOnlineSearchActivity activity) {
        RecyclerView rv = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // A RecyclerView binds view holders only after measure and layout. The fixed 480 by 8000
        // pixel size leaves room for every row read here, so findViewHolderForAdapterPosition
        // returns a holder instead of null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 8000);
        return rv;
    }

    private static String row(MallOnlineSearchActivity activity, int i, int id) {
        return ((TextView) list(activity).findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString();
    }

    /** Types the keyword and presses the keyboard's search key. */
    private static void search(MallOnlineSearchActivity activity, String keyword) {
        EditText edit = (EditText) activity.findViewById(R.id.edt_online_search);
        edit.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key, so no button is
        // involved.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchesOrdersByPhoneOrNumberAndOpensAHit() throws Exception {
        signIn("16333333333", "1516");
        // The order screen's search item opens it without extras.
        final MallOnlineSearchActivity activity = Robolectric.setupActivity(MallOnlineSearchActivity.class);
        search(activity, "13900000003");
        await(() -> activity.orders.size() == 1);
        assertEquals("M15160004", row(activity, 0, R.id.onLine_orderNumber));
        assertEquals("待自提", row(activity, 0, R.id.onLine_status));

        // A new keyword replaces the results of the last one.
        search(activity, "M1516");
        // Both the screen's orders and the adapter count must reach 4, so the rows read next
        // belong to the new keyword.
        await(() -> activity.orders.size() == 4 && list(activity).getAdapter().getItemCount() == 4);
        assertEquals("M15160002", row(activity, 2, R.id.onLine_orderNumber));
        assertEquals("待收货", row(activity, 2, R.id.onLine_status));

        list(activity).findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MallOnlineOrdersDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(activity.orders.get(3).orderNumber, details.getStringExtra("orderNumber"));
        assertEquals(activity.orders.get(3).orderStatus, details.getIntExtra("pageType", 0));

        // A search with no hits empties the list on screen too.
        search(activity, "M0000");
        // The test checks both the keyword the server last received and a zero adapter count, so a
        // stale list left from the last search cannot pass.
        await(() -> server.lastCall("order/query").params.get("keyword").equals("M0000") && list(activity).getAdapter().getItemCount() == 0);
    }
}
