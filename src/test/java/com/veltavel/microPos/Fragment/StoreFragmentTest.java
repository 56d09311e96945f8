/*
 * Checks the store dashboard's server side by posting the fragment's form fields straight to the
 * test server and reading the JSON it returns. The totals helper builds each request for a user, a
 * store and a day counted back from the server's own today, then parses only the data part with
 * Gson. Other tests post raw parameters, look for the error text in the body, and read the task
 * feed for one user.
 */
package com.veltavel.microPos.Fragment;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.entity.order.DashboardResponse;
import com.veltavel.microPos.entity.order.TaskLogResponse;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules behind the store dashboard (StoreFragment): its totals and task dynamics, as the
 * fragment's requests ask for them.
 */
public class StoreFragmentTest extends AppTestCase {

    private static DashboardResponse.DashboardStats totals(String userId, String storeId, int daysAgo) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("currStoreId", storeId);
        // The day is counted back from the test server's today rather than the device clock, so
        // seeded orders stay on their days: daysAgo 6 asks for six days before that today.
        params.put("currDate", server.today().minusDays(daysAgo).toString());
        // Gson parses the whole body into DashboardResponse, and only its data object is returned;
        // every figure is a string.
        return new Gson().fromJson(post("store/taskOrderTotal", params), DashboardResponse.class).data;
    }

    @Test
    public void totalsSumTheStoresOrdersOfTheDayAskedAndTheUsersTasks() throws Exception {
        // Store 1516 for user 10003 today: four paid orders summing 286.00, no refunds, and one of
        // the user's two tasks finished.
        DashboardResponse.DashboardStats today = totals("10003", "1516", 0);
        assertEquals("286.00", today.posOrderAmount);
        assertEquals("4", today.payOrderNums);
        assertEquals("0", today.backOrderNums);
        assertEquals("0", today.couponNums);
        assertEquals("1", today.finishTaskNums);
        assertEquals("2", today.haveTaskNums);

        // Six days back the same store took no money but had one refund, so refunds are counted by
        // day and apart from sales.
        DashboardResponse.DashboardStats refundDay = totals("10003", "1516", 6);
        assertEquals("0.00", refundDay.posOrderAmount);
        assertEquals("1", refundDay.backOrderNums);

        // Another user and store give their own figures, so totals follow the store asked for and
        // not a single shop.
        DashboardResponse.DashboardStats xuhui = totals("10001", "3329", 0);
        assertEquals("99.00", xuhui.posOrderAmount);
        assertEquals("1", xuhui.couponNums);
    }

    @Test
    public void totalsRefuseOtherStoresAndBadDates() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "10003");
        params.put("currStoreId", "3329");
        params.put("currDate", server.today().toString());
        // The store check comes first: user 10003 is not staff of 3329, so the body holds the
        // refusal text instead of figures.
        assertTrue(post("store/taskOrderTotal", params).contains("您不是该门店的员工"));
        // The store goes back to 1516 first, so the date text "today" is the only reason left for
        // the date format error.
        params.put("currStoreId", "1516");
        params.put("currDate", "today");
        assertTrue(post("store/taskOrderTotal", params).contains("日期格式错误"));
    }

    @Test
    public void taskDynamicsAreTheUsersStoreTasksNewestFirst() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "10003");
        TaskLogResponse logs = new Gson().fromJson(post("task/getUserTaskDynamics", params), TaskLogResponse.class);
        // The user's feed has five entries, newest first: a task start (taskType "2"), then an
        // end, then at index 3 the completion that paid 300 gold.
        assertEquals(5, logs.data.size());
        assertEquals("新任务「会员拉新周」已开始", logs.data.get(0).desc);
        assertEquals("2", logs.data.get(0).taskType);
        assertEquals("任务「三月销售冠军赛」已结束", logs.data.get(1).desc);
        assertEquals("你完成了任务「三月销售冠军赛」，获得300金币", logs.data.get(3).desc);
    }
}
