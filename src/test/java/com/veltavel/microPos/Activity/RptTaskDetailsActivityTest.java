/*
 * Checks a task's detail screen. open signs in, starts the screen with a taskId extra and waits
 * for its pie chart data. popupList finds the list inside the latest popup window, which the
 * finished and unfinished counts open. One test checks the target and sales text and the finished
 * list. The other adds progress rows so that the unfinished list loads three pages as it is
 * scrolled to its end.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RptTaskDetailsActivityTest extends AppTestCase {

    private RptTaskDetailsActivity open(String taskId) throws Exception {
        signIn("16111111111", "1516");
        Intent intent = new Intent(context(), RptTaskDetailsActivity.class).putExtra("taskId", taskId);
        final RptTaskDetailsActivity activity = Robolectric.buildActivity(RptTaskDetailsActivity.class, intent).setup().get();
        // Chart data being set shows that the task reply has been applied before any text is read.
        await(() -> ((PieChart) activity.findViewById(R.id.chart1)).getData() != null);
        return activity;
    }

    private static String text(RptTaskDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView popupList() {
        // Uses the most recent popup Robolectric tracked for the application, so it must run after
        // a popup has opened; before that the popup is null and getContentView throws.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) popup.getContentView().findViewById(R.id.rv_rpt_task);
    }

    @Test
    public void showsSoldAmountPieAndFinishedEmployees() throws Exception {
        RptTaskDetailsActivity activity = open("3");
        // Four runners of 15000 each; 45300 sold; 刘洋 and 张伟 finished.
        assertEquals("目标 60000.00元", text(activity, R.id.tv_task_detail_goods));
        // The shortfall is 60000 − 45300 = 14700.
        assertEquals("45300.00元，还差14700.00元", text(activity, R.id.tv_report_taskdetail_sales));
        // The pie is expected to hold two values.
        assertEquals(2, ((PieChart) activity.findViewById(R.id.chart1)).getData().getYValCount());

        activity.findViewById(R.id.tv_complted_count).performClick();
        // The popup's adapter is set once the reply arrives, so a null adapter is awaited as well
        // as the count.
        await(() -> popupList().getAdapter() != null && popupList().getAdapter().getCount() == 2);
        // finishType 1 is sent for the finished list.
        assertEquals("1", server.lastCall("task/report/detail/empList").params.get("finishType"));
    }

    @Test
    public void unfinishedEmployeesPageOnEachScrollToTheEnd() throws Exception {
        JsonArray progress = server.find("tasks", "taskId", 1).getAsJsonArray("progress");
        // Adds 19 progress rows for user 10012 with done values 100 to 118; after this the test
        // expects 25 unfinished entries.
        for (int i = 0; i < 19; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", 10012);
            row.addProperty("done", 100 + i);
            progress.add(row);
        }
        open("1").findViewById(R.id.tv_nocomplted_count).performClick(); // 25 unfinished
        final ListView list = popupList();
        // The shadow exposes the list's scroll listener, so idle events can be sent to it
        // directly.
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // Pages arrive ten at a time: 10, then 20, then the last 5 for 25. Each round lays the
        // list out 100000 px tall so every row is visible and an idle state counts as reaching the
        // end.
        for (final int expected : new int[]{10, 20, 25}) {
            await(() -> list.getAdapter().getCount() == expected);
            list.measure(0, 0);
            list.layout(0, 0, 480, 100000);
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        assertEquals(25, list.getAdapter().getCount());
        // The idle event after the last page must not fetch again, so page 3 is asked for exactly
        // once.
        assertEquals(1, server.calls().stream().filter(c -> c.path.endsWith("empList") && "3".equals(c.params.get("page"))).count());
    }
}
