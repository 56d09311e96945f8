/*
 * Exercises TaskManagerActivity in its two modes, chosen by the todaySell extra. With false it
 * shows the employee's tasks in a TaskFragment, and with true it shows sales orders in a
 * SellTaskFragment with a QR share button. page finds a page fragment by class, list finds the
 * RecyclerView of the child fragment with a given TYPE argument, and row forces a layout so that a
 * row's view holder exists. Two tests post straight to the task endpoints and check ranking,
 * progress, paging and filtering. text, row and json are public static, and the other task and
 * team tests import them.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.Fragment.SellTaskListFragment;
import com.veltavel.microPos.Fragment.TaskFragment;
import com.veltavel.microPos.Fragment.TaskListFragment;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My tasks and my sales orders (TaskManagerActivity), and the task and order rules of the stand-in. */
public class TaskManagerActivityTest extends AppTestCase {

    /**
     * Because setup() resumes the activity, its fragments are attached and have started loading
     * when this returns.
     */
    private static TaskManagerActivity open(boolean todaySell) {
        return Robolectric.buildActivity(TaskManagerActivity.class, new Intent().putExtra("todaySell", todaySell)).setup().get();
    }

    /** The list of the content page's fragment whose argument TYPE is type. */
    private static RecyclerView list(Fragment page, int type) {
        // The first child fragment whose TYPE argument equals type is used, so each TYPE is
        // expected to appear on only one tab.
        for (Fragment f : page.getChildFragmentManager().getFragments())
            if (f.getArguments().getInt("TYPE") == type)
                return ((PullLoadMoreRecyclerView) f.getView().findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // The AssertionError names the missing TYPE, so a wrong tab shows up as a readable test
        // failure.
        throw new AssertionError("no list of type " + type);
    }

    private static Fragment page(TaskManagerActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return f;
        throw new AssertionError("no " + type);
    }

    /**
     * Returns the item view at an adapter position after laying the list out, for callers that
     * click or read a row.
     */
    public static View row(RecyclerView rv, int position) {
        // The list is measured and laid out at 720 by 5000 px so that rows get bound view holders.
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, and
        // reading itemView would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The view with this id must be a TextView under root; if it is missing or of another type,
     * the test stops with an exception.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myTasksShowHeadsAndTypedListsAndOpenTheDetail() throws Exception {
        signIn("16333333333", "1516");
        TaskManagerActivity activity = open(false);
        // Waiting on the underway count (2) means the head request has returned before the
        // finished-today (0) and accumulated (1) counts are read.
        await(() -> "2 个".equals(text(activity.getWindow().getDecorView(), R.id.task_underway_num)));
        assertEquals("0 个", text(activity.getWindow().getDecorView(), R.id.task_today_finish));
        assertEquals("1 个", text(activity.getWindow().getDecorView(), R.id.task_accumulative_num));
        assertEquals("我的任务", text(activity.getWindow().getDecorView(), R.id.tv_employee_title_bar_name));

        Fragment tasks = page(activity, TaskFragment.class);
        // TYPE 0 lists all tasks, 2 sales tasks and 3 member tasks; the counts 3 = 2 + 1 are
        // awaited below.
        RecyclerView all = list(tasks, 0), sales = list(tasks, 2), members = list(tasks, 3);
        await(() -> all.getAdapter().getItemCount() == 3 && sales.getAdapter().getItemCount() == 2
                && members.getAdapter().getItemCount() == 1);
        View first = row(all, 0);
        assertEquals("会员拉新周", text(first, R.id.tv_task_item_name));
        assertEquals("招募", text(first, R.id.tv_task_item_promotion));
        // 12 recruited with 18 still to go gives a goal of 12 + 18 = 30 people.
        assertEquals("已招 12 人，还差 18 人", text(first, R.id.tv_task_item_sell));
        assertEquals("已售 6800.00 元，还差 13200.00 元", text(row(sales, 0), R.id.tv_task_item_sell));

        // The member task starts TaskDetailsActivity with the same kind of extras that
        // TaskDetailsActivityTest.open supplies.
        row(members, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("taskId"));
        assertEquals(3, next.getIntExtra("taskType", 0));
        // The default of -1 proves that the 0 really came from the extra and not from a missing
        // key.
        assertEquals(0, next.getIntExtra("numOrMoney", -1));
    }

    @Test
    public void mySalesOrdersShowTotalsAndOrderCards() throws Exception {
        signIn("16333333333", "1516");
        TaskManagerActivity activity = open(true);
        View root = activity.getWindow().getDecorView();
        // The expected totals keep two spaces before 元, as the screen formats them.
        await(() -> "1888.00  元".equals(text(root, R.id.tv_sell_amount)));
        assertEquals("178.00  元", text(root, R.id.tv_sell_today));
        assertEquals("我的业绩", text(root, R.id.tv_employee_title_bar_name));
        // In sales mode the right title-bar button is visible, and the QR test clicks it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_employee_title_bar_right).getVisibility());

        Fragment sales = page(activity, com.veltavel.microPos.Fragment.SellTaskFragment.class);
        RecyclerView all = list(sales, 0), today = list(sales, 1);
        // In the sales page, TYPE 0 is all orders (5) and TYPE 1 is today's orders (1).
        await(() -> all.getAdapter().getItemCount() == 5 && today.getAdapter().getItemCount() == 1);
        View newest = row(all, 0);
        assertEquals("P15160001", text(newest, R.id.tv_indentNum));
        assertEquals("178.00 元", text(newest, R.id.tv_indentMoney));
        assertEquals("已自提", text(newest, R.id.tv_indentState));
        // Row 3 of the newest-first list is M15160003, as the paging test's order shows, and its
        // state text differs from row 0.
        assertEquals("已签收", text(row(all, 3), R.id.tv_indentState));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // saving the QR decodes the written PNG
    public void shareTheMallQrToWechatOrSaveIt() throws Exception {
        signIn("16333333333", "1516");
        ShareSDK.clearLastShare();
        TaskManagerActivity activity = open(true);
        activity.findViewById(R.id.rl_employee_title_bar_right).performClick();
        // The click fills shareDialog only after its data arrives, so the dialog is fetched from
        // ShadowDialog after this wait.
        await(() -> activity.shareDialog != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_code_wechat).performClick();
        // Without the WeChat package installed, tapping a WeChat target only shows this toast.
        assertEquals("请您安装微信客户端", lastToast());

        // Registering the package name com.tencent.mm with the shadow package manager makes the
        // app treat WeChat as installed.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wx);
        dialog.findViewById(R.id.tv_code_moments).performClick();
        assertEquals(cn.sharesdk.wechat.moments.WechatMoments.NAME, ShareSDK.lastSharePlatform);
        // The moments link is the stored store URL with the signed-in employee's id, 10003,
        // appended.
        assertEquals(com.veltavel.microPos.Utils.UserPreferences.getUserStoreUrl(context()) + "&employeeId=10003", ShareSDK.lastShareParams.getUrl());
        assertTrue(ShareSDK.lastShareParams.getTitle().contains("静安旗舰店"));

        // The QR bitmap loads after the dialog opens, and saving needs it, so the test waits for
        // it first.
        await(() -> activity.shareDialog.getCodeImageBitmap() != null);
        // Marking external storage as mounted lets the save step reach the write instead of
        // stopping early.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        dialog.findViewById(R.id.tv_code_download).performClick();
        // The test waits until the toast no longer starts with the earlier install prompt, then
        // requires the save result, using the toast text as the failure message.
        await(() -> !lastToast().startsWith("请您"));
        assertTrue(lastToast(), lastToast().startsWith("保存成功"));
    }

    @Test
    public void taskProgressAndRankComeFromTheStoredProgress() throws Exception {
        // These calls go straight to the server with string parameters, the same shape json passes
        // to post.
        HashMap<String, String> p = new HashMap<>();
        p.put("userId", "10003");
        p.put("taskId", "1");
        p.put("numOrMoney", "1");
        // Employee 10003 ranks 4th of 10 on task 1, which is the "第4名 / 共10人" shown on the detail
        // screen.
        JsonObject rank = json("task/list/sort", p).getAsJsonObject("data");
        assertEquals(4, rank.get("userRank").getAsInt());
        assertEquals(10, rank.get("totalUserNum").getAsInt());
        JsonArray staff = json("task/detail/empList", p).getAsJsonArray("data");
        assertEquals("刘洋", staff.get(0).getAsJsonObject().get("userName").getAsString());
        // The first staff row is at 60.0 percent, checked within 0.01.
        assertEquals(60.0, staff.get(0).getAsJsonObject().get("finishPer").getAsDouble(), 0.01);
        // The last two rows carry the same sort value, so equal results share a rank instead of
        // getting consecutive ones.
        assertEquals(staff.get(8).getAsJsonObject().get("sort").getAsInt(), staff.get(9).getAsJsonObject().get("sort").getAsInt());

        // The map is reused, so taskId and numOrMoney stay in it while userId changes to 10004 and
        // list paging is added.
        p.put("userId", "10004");
        p.put("taskType", "3");
        p.put("page", "1");
        p.put("rows", "10");
        JsonObject task2 = json("task/list", p).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(1, task2.get("taskStatus").getAsInt());
        // For 10004 the first member task is at 100 percent, and its taskStatus is 1.
        assertEquals(100.0, task2.get("finishPer").getAsDouble(), 0.01);
        p.put("taskType", "4");
        // taskType 4 is not accepted, and the reply carries a non-zero code.
        assertNotEquals(0, json("task/list", p).get("code").getAsInt());
    }

    @Test
    public void salesOrdersArePagedNewestFirstAndFilteredByDay() throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("userId", "10003");
        p.put("type", "1");
        p.put("rows", "2");
        StringBuilder seen = new StringBuilder();
        // With 2 rows a page, pages 1 to 3 return 2 + 2 + 1 = 5 orders, the same five rows that
        // the all-orders list shows.
        for (int page = 1; page <= 3; page++) {
            p.put("page", "" + page);
            for (com.google.gson.JsonElement o : json("task/getUserSalesOrderList", p).getAsJsonArray("data"))
                seen.append(o.getAsJsonObject().get("orderNo").getAsString()).append(' ');
        }
        // The order is not by number: M15160003 comes between P15160006 and P15160008.
        assertEquals("P15160001 P15160003 P15160006 M15160003 P15160008 ", seen.toString());
        p.put("type", "2");
        p.put("page", "1");
        // type 2 returns the single order that the today list also counts.
        assertEquals(1, json("task/getUserSalesOrderList", p).getAsJsonArray("data").size());
        p.put("type", "0");
        // type 0 is rejected with a non-zero code.
        assertNotEquals(0, json("task/getUserSalesOrderList", p).get("code").getAsInt());
    }

    /**
     * Parses the posted reply as a JSON object, from which callers read code, msg and data. A
     * reply that is not an object makes getAsJsonObject throw.
     */
    public static JsonObject json(String path, HashMap<String, String> params) throws Exception {
        return JsonParser.parseString(post(path, params)).getAsJsonObject();
    }
}
