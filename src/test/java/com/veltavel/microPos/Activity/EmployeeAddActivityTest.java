/*
 * Tests adding an employee. fill builds the add screen from a given intent and types the name and
 * phone. The first test starts from the employee manager: clicking its title-bar right button
 * starts the add screen, and that captured intent is reused both to build the screen and to return
 * a result. Feeding RESULT_OK back to the manager makes it reload its list with the new employee.
 * The second test uses the phone of an existing store employee and expects a refusal.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.Adapter.EmployeeManagerAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class EmployeeAddActivityTest extends EmployeeTestCase {

    private static EmployeeAddActivity fill(Intent intent, String name, String phone) {
        EmployeeAddActivity add = Robolectric.buildActivity(EmployeeAddActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_add_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_add_phone)).setText(phone);
        return add;
    }

    @Test
    public void addedEmployeeShowsInTheList() throws Exception {
        signInToMain("16111111111", "1516");
        final EmployeeManagerActivity manager = Robolectric.setupActivity(EmployeeManagerActivity.class);
        final PullLoadMoreRecyclerView list = (PullLoadMoreRecyclerView) manager.findViewById(R.id.pullLoadMoreRecyclerView);
        final EmployeeManagerAdapter adapter = (EmployeeManagerAdapter) list.getRecyclerView().getAdapter();
        // The list holds six employees before the add.
        await(() -> adapter.getListData().size() == 6);
        manager.findViewById(R.id.rl_employee_title_bar_right).performClick();
        Intent intent = shadowOf(manager).getNextStartedActivity();

        final EmployeeAddActivity add = fill(intent, "周小北", "13912345678");
        // The maker role type shows up as type 2 on the stored employee.
        add.findViewById(R.id.rb_role_maker).performClick();
        GridView roles = (GridView) add.findViewById(R.id.gv_make_info);
        // Grid children 1 and 2 end up as role ids 2 and 3, sent joined as "2,3".
        roles.getChildAt(1).findViewById(R.id.gv_item).performClick();
        roles.getChildAt(2).findViewById(R.id.gv_item).performClick();
        add.findViewById(R.id.btn_add_employee).performClick();
        await(() -> add.isFinishing());
        assertEquals("添加员工成功!", lastToast());
        assertEquals("2,3", server.lastCall("employee/addEmployeeInfo").params.get("employeeRoles"));
        JsonObject emp = server.find("employees", "phone", "13912345678");
        // The new employee is assigned the signed-in store, 1516.
        assertEquals("[1516]", emp.get("storeIds").toString());
        assertEquals("[2,3]", emp.get("roleIds").toString());
        assertEquals(2, emp.get("type").getAsInt());

        // receiveResult delivers the result for the captured intent, as if the add screen had
        // returned to the manager.
        shadowOf(manager).receiveResult(intent, Activity.RESULT_OK, null);
        await(() -> adapter.getListData().size() == 7);
        // The new employee is appended at the end of the list, at index 6.
        assertEquals("周小北", adapter.getListData().get(6).employeeName);
    }

    @Test
    public void phoneOfAnEmployeeOfTheStoreIsRefused() throws Exception {
        signInToMain("16111111111", "1516");
        // An empty intent is enough to open the add screen outside the manager.
        final EmployeeAddActivity add = fill(new Intent(), "张伟", "16333333333");
        ((GridView) add.findViewById(R.id.gv_make_info)).getChildAt(2).findViewById(R.id.gv_item).performClick();
        add.findViewById(R.id.btn_add_employee).performClick();
        await(() -> "该手机号已是本店员工".equals(lastToast()));
        assertFalse(add.isFinishing());
        // The refusal leaves exactly one employee with that phone.
        assertEquals(1, server.where("employees", "phone", "16333333333").size());
    }
}
