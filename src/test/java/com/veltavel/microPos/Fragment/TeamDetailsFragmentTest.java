/*
 * Checks the team tab by hosting the fragment in a bare AppCompatActivity, waiting for its figures
 * to load from the test server, and clicking its panels. host adds the fragment with commitNow so
 * its views exist at once. opened clicks a panel and reads back the screen that click started, or
 * null if it started none. One test checks the figures and the screen each panel opens. The other
 * checks that a cashier's panels without permission open nothing and send no request.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.veltavel.microPos.Activity.TaskManagerActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The team tab (TeamDetailsFragment), hosted directly as MainActivity hosts it. Kept out of the test
 * build until the fragment comes in (pom.xml testExcludes).
 */
public class TeamDetailsFragmentTest extends AppTestCase {

    /**
     * android.R.id.content is the activity's own content frame, the same spot MainActivity gives
     * its tabs.
     */
    private static AppCompatActivity host() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TeamDetailsFragment()).commitNow();
        return activity;
    }

    /**
     * Robolectric's getNextStartedActivity takes the intent off the started list, so each call
     * sees only the screen its own click opened.
     */
    private static String opened(AppCompatActivity activity, int panel) {
        activity.findViewById(panel).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A name like ".Activity.TaskManagerActivity" gets " todaySell" added when the intent
        // carries todaySell true, so the two task panels can be told apart.
        return next == null ? null : next.getComponent().getShortClassName() + (next.getBooleanExtra("todaySell", false) ? " todaySell" : "");
    }

    @Test
    public void panelsShowTheUsersFiguresAndOpenTheirScreens() throws Exception {
        signIn("16333333333", "1516");
        AppCompatActivity activity = host();
        View root = activity.getWindow().getDecorView();
        View team = root.findViewById(R.id.team_name_customer_name), customers = root.findViewById(R.id.team_name_customer_customer);
        View tasks = root.findViewById(R.id.team_task_bonus_left), sales = root.findViewById(R.id.team_task_bonus_right);
        // The figures arrive from asynchronous requests, so the test waits until all five of these
        // are shown before it reads the rest; note the two spaces in "1  个".
        await(() -> "261".equals(text(root, R.id.tv_team_balance)) && "静安先锋队".equals(text(team, R.id.tv_name_customer_title))
                && "1 人".equals(text(customers, R.id.tv_team_customer_num)) && "1  个".equals(text(sales, R.id.tv_team_task_bonus_completed_num))
                && "2  个".equals(text(tasks, R.id.tv_team_task_bonus_completing_num)));
        assertEquals("18", text(root, R.id.tv_team_details_gold));
        assertEquals("361", text(root, R.id.tv_team_earn_all));
        assertEquals("1", text(root, R.id.tv_team_details_bonus_num));
        assertEquals("队长：刘洋", text(team, R.id.tv_team_name_leader_name));
        assertEquals("1  个", text(tasks, R.id.tv_team_task_bonus_completed_num));
        assertEquals("178.00 元", text(customers, R.id.tv_team_customer_sale));

        // The sale row opens the earnings screen, and the two task panels open the same manager
        // screen, the right one with todaySell set.
        assertEquals(".Activity.TeamMineProfitActivity", opened(activity, R.id.rl_team_details_sale));
        assertEquals(".Activity.TaskManagerActivity", opened(activity, R.id.team_task_bonus_left));
        assertEquals(".Activity.TaskManagerActivity todaySell", opened(activity, R.id.team_task_bonus_right));
        assertEquals(".Activity.TeamMineActivity", opened(activity, R.id.team_name_customer_name));
        assertEquals(".Activity.CustomerListActivity", opened(activity, R.id.team_name_customer_customer));
    }

    @Test
    public void panelsWithoutPermissionStayClosed() throws Exception {
        signIn("13800000008", "3329"); // cashier: sales and tasks only
        AppCompatActivity activity = host();
        View root = activity.getWindow().getDecorView();
        // Waiting for the tasks panel makes sure the fragment has loaded before the closed panel
        // is clicked.
        await(() -> "2  个".equals(text(root.findViewById(R.id.team_task_bonus_left), R.id.tv_team_task_bonus_completing_num)));
        assertNull(opened(activity, R.id.rl_team_details_sale));
        assertEquals("您没有权限", lastToast());
        // The permission is checked before any request goes out, so the earnings endpoint is never
        // called.
        assertNull(server.lastCall("team/myEarnings"));
        // A panel the cashier may use still opens its screen.
        assertEquals(".Activity.TaskManagerActivity", opened(activity, R.id.team_task_bonus_left));
    }
}
