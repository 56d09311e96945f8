/*
 * Opens TeamPlayerDetailsActivity for one member as the leader 13800000005. It checks the sales
 * chart, the total and the task list, the switch to the 30-day period, and that a task row starts
 * TaskDetailsActivity. It also removes a member from team 1 through the menu and a confirm dialog.
 * open builds the intent the activity is started with.
 */
package com.veltavel.microPos.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.PosServer;

import static com.veltavel.microPos.Activity.TaskManagerActivityTest.row;
import static com.veltavel.microPos.Activity.TaskManagerActivityTest.text;
import static com.veltavel.microPos.Activity.TeamMemberRequestActivityTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A member's detail (TeamPlayerDetailsActivity), opened from the member list as MemberItemClickListener opens it. */
public class TeamPlayerDetailsActivityTest extends AppTestCase {

    /**
     * Every extra is a String, teamId included; the same id goes under employeeId, id and userId.
     */
    private static TeamPlayerDetailsActivity open(String userId) {
        Intent intent = new Intent().putExtra("employeeId", userId).putExtra("id", userId).putExtra("teamId", "1").putExtra("userId", userId);
        return Robolectric.buildActivity(TeamPlayerDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsSalesTrendOverThePeriodsAndTasks() throws Exception {
        signIn("13800000005", "1516");
        TeamPlayerDetailsActivity activity = open("10003");
        View root = activity.getWindow().getDecorView();
        RecyclerView tasks = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // Waits for both the default-period total and four task items before the chart is read
        // once.
        await(() -> "841.0".equals(text(root, R.id.tv_totalSale)) && tasks.getAdapter().getItemCount() == 4);
        // The default period's chart holds seven x values.
        assertEquals(7, ((LineChart) root.findViewById(R.id.chart1)).getData().getXValCount());

        // Clicking rg_center switches to the 30-day figures: the label changes and the total
        // becomes 1888.0.
        root.findViewById(R.id.rg_center).performClick();
        await(() -> "1888.0".equals(text(root, R.id.tv_totalSale)));
        assertEquals("30天销售额：", text(root, R.id.tv_saleTime));

        // Row 1 starts TaskDetailsActivity with taskId "2" as a String extra.
        row(tasks, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("taskId"));
    }

    @Test
    public void removesTheMemberFromTheTeam() throws Exception {
        signIn("13800000005", "1516");
        TeamPlayerDetailsActivity activity = open("10004");
        // menu is the helper from TeamMemberRequestActivityTest that fires the given menu item on
        // the activity.
        menu(activity, R.id.action_notification);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_store_status_right).performClick();
        // The activity finishes after the removal reply is handled; only then are the toast and
        // team 1's members on the server checked.
        await(activity::isFinishing);
        assertEquals("移除成功", lastToast());
        assertFalse(PosServer.holds(server.find("teams", "teamId", 1), "members", 10004));
    }
}
