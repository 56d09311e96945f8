/*
 * Checks TaskRankingActivity's gold ranking for an employee of store 1516: the header figures, the
 * store's list, and then the switch to all stores with paging. rows counts only ranked people, so
 * the waits compare directly with people counts. The activity's listView field and its onLoadMore
 * method are reached directly, while the title popup comes from the shadow application's latest
 * popup window.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TaskRankingActivityTest extends AppTestCase {

    /**
     * The search runs through a.listView, so it also finds views placed in the list's headers.
     */
    private static String text(TaskRankingActivity a, int id) {
        return ((TextView) a.listView.findViewById(id)).getText().toString();
    }

    /** Rows of the ranking, without the list's header views and the adapter's title row. */
    private static int rows(TaskRankingActivity a) {
        ListView list = a.listView;
        // Subtracts the header and footer views and the adapter's single title row. For the
        // store's 6 people, the adapter count is 6 plus those views plus 1.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() - 1;
    }

    @Test
    public void myGoldTodaysBestAndTheStoreThenAllRanking() throws Exception {
        signIn("16333333333", "1516");
        // type 1 opens the ranking for the signed-in employee's store.
        Intent intent = new Intent(context(), TaskRankingActivity.class).putExtra("type", 1);
        final TaskRankingActivity activity = Robolectric.buildActivity(TaskRankingActivity.class, intent).setup().get();
        await(() -> rows(activity) == 6 && text(activity, R.id.tv_ranking_today_name).length() > 0
                && text(activity, R.id.tv_ranking_my_gold).length() > 0);
        // 361 is the same total gold that the ledger reports for employee 10003.
        assertEquals("361", text(activity, R.id.tv_ranking_my_gold));
        assertEquals("第1名 / 共6人", text(activity, R.id.tv_ranking_num));
        assertEquals("张伟", text(activity, R.id.tv_ranking_today_name));

        // The title popup switches to every store: 11 people, 10 a page.
        activity.findViewById(R.id.rl_task_title_bar_name_root).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_pop_all_store).performClick();
        await(() -> rows(activity) == 10);
        // Choosing all stores sends the ranking request with type 2.
        assertEquals("2", server.lastCall("task/gold/emp/sort").params.get("type"));
        // onLoadMore asks for page 2, which holds the 11th person, as the next assertion confirms.
        activity.onLoadMore();
        await(() -> rows(activity) == 11);
        assertEquals("2", server.lastCall("task/gold/emp/sort").params.get("page"));
    }
}
