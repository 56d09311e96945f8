/*
 * Tests the invitation lists in EmployeeManagerActivity as the boss 16111111111 of store 1516.
 * openApplies opens the invitations tab, switches to the maker list when asked, and returns the
 * child EmployeeApplyFragment whose employeeType matches. The tests pass or reject one application
 * through a confirm dialog and pass all selected in batch. They pick a role in the dialog that
 * follows a pass and check adapter rows and server records. The last case lowers team 1's member
 * limit, so passing is met by notices and no request is sent.
 */
package com.veltavel.microPos.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.Activity.EmployeeManagerActivity;
import com.veltavel.microPos.Activity.EmployeeTestCase;
import com.veltavel.microPos.Adapter.ApplyMemberAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.PosServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EmployeeApplyFragmentTest extends EmployeeTestCase {

    /**
     * Set by openApplies, which each test calls first; tests use it to reach the title bar.
     */
    private EmployeeManagerActivity manager;

    /** Opens employee management on the invitations tab, on the list of the given type (1 store, 2 maker). */
    private EmployeeApplyFragment openApplies(int type) throws Exception {
        signInToMain("16111111111", "1516");
        manager = Robolectric.setupActivity(EmployeeManagerActivity.class);
        manager.findViewById(R.id.rl_employee_apply).performClick();
        idle();
        // The store list (type 1) is the one reached by opening the tab; only the maker list needs
        // the rb_task_sale switch.
        if (type == 2) {
            manager.findViewById(R.id.rb_task_sale).performClick();
            idle();
        }
        // Looks through the activity's fragments for EmployeeApplyManagerFragment, then through
        // its children. Every child is cast to EmployeeApplyFragment, so that child manager is
        // expected to hold only those.
        for (Fragment f : manager.getSupportFragmentManager().getFragments())
            if (f instanceof EmployeeApplyManagerFragment)
                for (Fragment child : f.getChildFragmentManager().getFragments())
                    if (((EmployeeApplyFragment) child).employeeType == type)
                        return (EmployeeApplyFragment) child;
        throw new AssertionError("no list of type " + type);
    }

    private static PullLoadMoreRecyclerView list(EmployeeApplyFragment fragment) {
        return (PullLoadMoreRecyclerView) fragment.getView().findViewById(R.id.pullLoadMoreRecyclerView);
    }

    private static int rows(EmployeeApplyFragment fragment) {
        // Counts the adapter's data list, not laid-out views, so the count is right even before a
        // layout pass.
        return ((ApplyMemberAdapter) list(fragment).getRecyclerView().getAdapter()).getListData().size();
    }

    private static View row(EmployeeApplyFragment fragment, int position) {
        // Idles first so pending layout puts views in place; getChildAt counts laid-out children,
        // which match adapter positions only while the list is unscrolled.
        idle();
        return list(fragment).getRecyclerView().getChildAt(position);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The role dialog now shown. */
    private static Dialog roleDialog() {
        // Of the dialogs shown so far, returns the first still showing that holds the role grid.
        // It returns null once that dialog is dismissed, which tests use as the sign that the save
        // finished.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.gv_make_info) != null)
                return d;
        return null;
    }

    /** Picks the role at that position in the role dialog now shown and saves. */
    private static void saveRole(int position) {
        // Idles so the role dialog opened after the pass reply is showing and its grid is laid out
        // before a cell is clicked.
        idle();
        Dialog roles = roleDialog();
        ((GridView) roles.findViewById(R.id.gv_make_info)).getChildAt(position).findViewById(R.id.gv_item).performClick();
        roles.findViewById(R.id.btn_employee_batch_configuration).performClick();
    }

    @Test
    public void passingOneApplicationMakesAnEmployeeWithTheRoleSet() throws Exception {
        final EmployeeApplyFragment fragment = openApplies(1);
        await(() -> rows(fragment) == 2);
        View first = row(fragment, 0);
        assertEquals("黄磊", text(first, R.id.tv_apply_name));
        first.findViewById(R.id.btn_apply_pass).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定通过黄磊的申请吗？", text(confirm.getWindow().getDecorView(), R.id.iv_delete_hint));
        confirm.findViewById(R.id.btn_delete).performClick();
        // A passed application leaves the list, so the count goes from 2 to 1.
        await(() -> rows(fragment) == 1);

        // Grid position 3 is expected to save role id 4, as the roleIds check below shows.
        saveRole(3);
        await(() -> server.lastCall("employee/editEmployeeRoleInfo") != null && roleDialog() == null);
        JsonObject emp = server.find("employees", "phone", "13700000001");
        // JsonArray.toString gives compact JSON, so one store id reads "[1516]".
        assertEquals("[1516]", emp.get("storeIds").toString());
        assertEquals("[4]", emp.get("roleIds").toString());
        // A pass sets application 1 to status 1; the rejection case expects status 2 and no
        // employee.
        assertEquals(1, server.find("employeeApplies", "id", 1).get("status").getAsInt());
    }

    @Test
    public void rejectingOneApplicationDropsIt() throws Exception {
        final EmployeeApplyFragment fragment = openApplies(1);
        await(() -> rows(fragment) == 2);
        row(fragment, 1).findViewById(R.id.btn_apply_reject).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_delete).performClick();
        await(() -> rows(fragment) == 1);
        assertEquals(2, server.find("employeeApplies", "id", 5).get("status").getAsInt());
        assertNull(server.find("employees", "phone", "13700000005"));
    }

    @Test
    public void batchPassOfAllSelectedThenRoles() throws Exception {
        final EmployeeApplyFragment fragment = openApplies(1);
        await(() -> rows(fragment) == 2);
        // The right action of the title bar is clicked twice before the batch pass; the confirm
        // text then counts 2 selected, so these clicks leave both rows selected.
        manager.findViewById(R.id.rl_employee_title_bar_right).performClick();
        idle();
        manager.findViewById(R.id.rl_employee_title_bar_right).performClick();
        idle();
        fragment.getView().findViewById(R.id.btn_all_pass).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定通过选中的2位员工的申请吗？", text(confirm.getWindow().getDecorView(), R.id.iv_delete_hint));
        confirm.findViewById(R.id.btn_delete).performClick();
        await(() -> rows(fragment) == 0);
        // With no rows left, the title bar's right text is hidden.
        assertEquals(View.GONE, manager.findViewById(R.id.tv_employee_title_bar_right_text).getVisibility());

        saveRole(3);
        await(() -> server.lastCall("employee/editEmployeeRoleInfo") != null);
        // One save is expected to give role 4 to both new employees; the test waits for one and
        // then reads the other.
        await(() -> "[4]".equals(server.find("employees", "phone", "13700000005").get("roleIds").toString()));
        assertEquals("[4]", server.find("employees", "phone", "13700000001").get("roleIds").toString());
    }

    @Test
    public void aFullTeamGetsANoticeInsteadOfAPass() throws Exception {
        // Team 1's memberLimit is set to 5 before the list opens. The batch notice then says at
        // most one more may join.
        server.find("teams", "teamId", 1).addProperty("memberLimit", 5);
        JsonObject loner = new JsonObject();
        loner.addProperty("id", 6);
        loner.addProperty("name", "严冬");
        loner.addProperty("mobile", "13700000006");
        loner.addProperty("storeId", 1516);
        loner.addProperty("applyType", 2);
        loner.addProperty("status", 0);
        // The date comes from the server's today(), not the device clock, and is placed at its
        // last second. With this row the maker list expects three rows.
        loner.addProperty("applyTime", PosServer.date(server.today()) + " 23:59:59");
        server.insert("employeeApplies", loner);
        final EmployeeApplyFragment fragment = openApplies(2);
        await(() -> rows(fragment) == 3);

        row(fragment, 1).findViewById(R.id.btn_apply_pass).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("静安先锋队人数已达上限，无法通过", text(notice.getWindow().getDecorView(), R.id.tv_store_status_title));
        // The notice is left by its middle button before batch mode is entered.
        notice.findViewById(R.id.tv_store_status_middle).performClick();

        manager.findViewById(R.id.rl_employee_title_bar_right).performClick();
        idle();
        manager.findViewById(R.id.rl_employee_title_bar_right).performClick();
        idle();
        fragment.getView().findViewById(R.id.btn_all_pass).performClick();
        // The left button of the batch dialog is clicked, and the dialog shown next carries the
        // limit notice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_store_status_left).performClick();
        assertEquals("静安先锋队最多还能加入1人，所选人数超出团队上限",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_store_status_title));
        // No batch request reached the server.
        assertNull(server.lastCall("employee/buildEmployeeApplyInfo"));
    }
}
