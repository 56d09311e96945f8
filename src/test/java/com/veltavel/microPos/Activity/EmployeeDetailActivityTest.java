/*
 * Robolectric tests for the employee detail screen. Each test signs in through the
 * EmployeeTestCase helpers, opens the screen for one user id and waits for the asynchronous detail
 * request to fill the views. It then acts through the title bar's popup menu and the dialog that
 * menu opens. Assertions check the widgets and also the test server's recorded calls and stored
 * records, so a test passes only when the screen sent the right parameters and the server applied
 * them.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class EmployeeDetailActivityTest extends EmployeeTestCase {

    /**
     * Signs in first so the role list and invite paths are cached. The user id travels as the
     * "userId" intent extra, and setup() drives the activity through resume, so the detail request
     * is already started when this returns.
     */
    private static EmployeeDetailActivity open(String userId) throws Exception {
        signInToMain("16111111111", "1516");
        final EmployeeDetailActivity activity = Robolectric.buildActivity(EmployeeDetailActivity.class,
                new Intent().putExtra("userId", userId)).setup().get();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the title bar's popup menu and taps one of its items. */
    private static void menu(EmployeeDetailActivity activity, int item) {
        // The popup window only exists after the title bar's right button is clicked; idling the
        // main looper afterwards runs whatever the item click posted, such as showing a dialog,
        // before the test looks for it.
        activity.findViewById(R.id.rl_task_title_bar_right).performClick();
        activity.popupWindow.getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsDetailAndEditsNameTypeAndRoles() throws Exception {
        final EmployeeDetailActivity activity = open("10006");
        // The detail arrives asynchronously, so the name is awaited before the other fields are
        // read; the role grid is expected to hold this user's two roles.
        await(() -> "赵敏".equals(text(activity, R.id.tv_details_name)));
        assertEquals("13800000006", text(activity, R.id.tv_details_phone));
        assertEquals("门店员工", text(activity, R.id.tv_details_store_name));
        assertEquals(2, ((GridView) activity.findViewById(R.id.gv_make_info)).getCount());

        menu(activity, R.id.pop_edit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_name)).setText("赵敏敏");
        // Clicking the role field shows the role grid inside the edit dialog.
        dialog.findViewById(R.id.et_dialog_maker).performClick();
        GridView roles = (GridView) dialog.findViewById(R.id.gv_make_info);
        // Taps grid children 1 and 3; the assertions below expect this to leave roles 2 and 3
        // selected, sent as the comma-separated employeeRoles value "2,3".
        roles.getChildAt(1).findViewById(R.id.gv_item).performClick();
        roles.getChildAt(3).findViewById(R.id.gv_item).performClick();
        dialog.findViewById(R.id.btn_save).performClick();
        await(() -> "赵敏敏".equals(text(activity, R.id.tv_details_name)));
        assertEquals("创客", text(activity, R.id.tv_details_store_name));
        // Checks the request parameter and also the record the server stored: its roleIds array
        // and its type, which becomes 2 after the save.
        assertEquals("2,3", server.lastCall("employee/editEmployeeInfo").params.get("employeeRoles"));
        JsonObject emp = server.find("employees", "userId", 10006);
        assertEquals("[2,3]", emp.get("roleIds").toString());
        assertEquals(2, emp.get("type").getAsInt());
    }

    @Test
    public void deletingATeamLeaderWarnsThenRemovesHimFromTheStore() throws Exception {
        final EmployeeDetailActivity activity = open("10005");
        // leaderFlag is private, so reflection reads it. Waiting for 1 makes sure the detail
        // response marking this user as a team leader has arrived, so the delete dialog shows the
        // leader warning rather than the plain one.
        final Field leaderFlag = EmployeeDetailActivity.class.getDeclaredField("leaderFlag");
        leaderFlag.setAccessible(true);
        await(() -> leaderFlag.getInt(activity) == 1);

        menu(activity, R.id.pop_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.employee_detail_leader),
                ((TextView) dialog.findViewById(R.id.iv_delete_hint)).getText().toString());
        dialog.findViewById(R.id.btn_delete).performClick();
        await(() -> activity.isFinishing());
        // The screen fetches the detail a second time during the delete; once that second call is
        // recorded, the short sleep and the idle let its callback post the success toast and
        // result code on the main looper.
        await(() -> server.calls().stream().filter(c -> c.path.endsWith("getEmployeeDetailInfo")).count() == 2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除成功", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Queries the list directly as user 10001 of store 1516 to confirm the employee is gone,
        // then checks that team 1 no longer has a leader (leaderId 0).
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "10001");
        params.put("storeId", "1516");
        assertFalse(post("employee/getEmployeeList", params).contains("刘洋"));
        assertEquals(0, server.find("teams", "teamId", 1).get("leaderId").getAsInt());
    }
}
