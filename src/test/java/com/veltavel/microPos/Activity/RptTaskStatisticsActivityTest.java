/*
 * Checks the task statistics screen, which lists running tasks in one list and completed ones in a
 * group that starts closed. The first test filters by a task type, opens the completed group and
 * follows one task into its detail screen. The second drags the scroll view at its bottom and
 * checks that this asks for page 2 once and never for page 3.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RptTaskStatisticsActivityTest extends AppTestCase {

    /**
     * Returns the row count of the adapter behind the ListView with the given id.
     */
    private static int count(RptTaskStatisticsActivity a, int list) {
        return ((ListView) a.findViewById(list)).getAdapter().getCount();
    }

    @Test
    public void runningFirstThenByTypeAndCompletedThenOpensATask() throws Exception {
        signIn("16111111111", "1516");
        RptStoreActivityTest.keepFilter(3, "", 3);
        final RptTaskStatisticsActivity activity = Robolectric.setupActivity(RptTaskStatisticsActivity.class);
        // Running tasks 1, 2, 4 and 6 show first; the completed group stays closed.
        await(() -> count(activity, R.id.unwaylist) == 4);
        assertEquals(0, count(activity, R.id.completelist));

        // The sales header filters by taskType 2, which leaves two running tasks.
        activity.findViewById(R.id.rl_report_task_sales).performClick();
        await(() -> count(activity, R.id.unwaylist) == 2);
        assertEquals("2", server.lastCall("task/report/list").params.get("taskType"));

        // Opening the completed group empties the running list at once, with no wait needed.
        activity.findViewById(R.id.completeGroup).performClick();
        assertEquals(0, count(activity, R.id.unwaylist));
        assertEquals(1, count(activity, R.id.completelist)); // 三月销售冠军赛

        ListView completed = (ListView) activity.findViewById(R.id.completelist);
        // getView builds the row with the list as its parent, and its click listener opens the
        // task.
        completed.getAdapter().getView(0, null, completed).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(RptTaskDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("taskId"));
    }

    @Test
    public void dragAtTheBottomAsksForOneNextPageAtATime() throws Exception {
        signIn("16111111111", "1516");
        RptStoreActivityTest.keepFilter(3, "", 3);
        final RptTaskStatisticsActivity activity = Robolectric.setupActivity(RptTaskStatisticsActivity.class);
        await(() -> count(activity, R.id.unwaylist) == 4);
        ScrollView scroll = (ScrollView) activity.findViewById(R.id.scrollview_task);
        // Laying the scroll view out at its content's measured height leaves nothing left to
        // scroll, so a drag counts as being at the bottom.
        scroll.layout(0, 0, scroll.getWidth(), scroll.getChildAt(0).getMeasuredHeight());
        // Two moves with y going from 5 to 9 make a drag; no ACTION_DOWN is sent first.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 9, 0));
        // Waiting until the footer is gone lets the triggered load finish before the recorded
        // calls are checked.
        await(() -> activity.findViewById(R.id.footer_linearlayout).getVisibility() == View.GONE);
        assertEquals("2", server.lastCall("task/report/list").params.get("page"));
        // Two move events must still trigger only one next-page load.
        assertTrue(server.calls().stream().noneMatch(c -> "3".equals(c.params.get("page"))));
    }
}
