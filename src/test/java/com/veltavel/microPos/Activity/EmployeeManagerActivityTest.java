/*
 * Robolectric tests for the employee list screen: first load and paging, a search that restarts
 * paging, and the QR invite dialog that shares through ShareSDK and saves the code image. rows()
 * reads the adapter's data list rather than the on-screen rows, so counts include items that are
 * not laid out. Each test signs in through EmployeeTestCase before opening the screen.
 */
package com.veltavel.microPos.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.EmployeeManagerAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.model.employee.EmployeeListResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class EmployeeManagerActivityTest extends EmployeeTestCase {

    /**
     * setupActivity creates, starts and resumes the screen; callers must sign in before calling
     * it.
     */
    private EmployeeManagerActivity open() throws Exception {
        return Robolectric.setupActivity(EmployeeManagerActivity.class);
    }

    private static List<EmployeeListResponse.EmployeeItem> rows(EmployeeManagerActivity activity) {
        PullLoadMoreRecyclerView list = (PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView);
        return ((EmployeeManagerAdapter) list.getRecyclerView().getAdapter()).getListData();
    }

    @Test
    public void listsStoreEmployeesAndOpensDetail() throws Exception {
        signInToMain("16111111111", "1516");
        final EmployeeManagerActivity activity = open();
        // The signed-in store is expected to start with six employees. Child 1 is the second
        // visible row, and clicking it must start the detail screen with that employee's id
        // (10003) as the "userId" extra.
        await(() -> rows(activity).size() == 6);
        PullLoadMoreRecyclerView list = (PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView);
        android.view.View row = list.getRecyclerView().getChildAt(1);
        assertEquals("张伟", ((TextView) row.findViewById(R.id.tv_employee_name)).getText().toString());
        assertEquals("16333333333", ((TextView) row.findViewById(R.id.tv_employee_phone)).getText().toString());
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmployeeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10003", next.getStringExtra("userId"));
    }

    @Test
    public void searchAfterLoadingMoreShowsTheFirstPageOfMatches() throws Exception {
        signInToMain("16111111111", "1516");
        // Adds six employees through the server API, giving the store twelve. The first load is
        // expected to show ten rows, and scrolling to the end loads the remaining two, the last of
        // which is the sixth one added.
        for (int i = 1; i <= 6; i++) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", "10001");
            params.put("storeId", "1516");
            params.put("employeeName", "新人" + i);
            params.put("employeePhone", "1390000010" + i);
            params.put("employeeType", "1");
            params.put("employeeRoles", "3");
            post("employee/addEmployeeInfo", params);
        }
        final EmployeeManagerActivity activity = open();
        await(() -> rows(activity).size() == 10);
        PullLoadMoreRecyclerView list = (PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView);
        // A large scroll reaches the end of the list and triggers load-more.
        list.getRecyclerView().scrollBy(0, 5000);
        await(() -> rows(activity).size() == 12);
        assertEquals("新人6", rows(activity).get(11).employeeName);

        // Opens the search bar; idling for one second lets posted work such as focus changes run
        // before the field is used.
        activity.findViewById(R.id.rl_store_coupon_search_click).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText search = (EditText) activity.findViewById(R.id.et_store_coupon_search);
        // Robolectric's activity does not report the focused view by itself.
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        search.setText("新人");
        // Enter submits the search. The expected result is the six matching employees starting
        // from the first, and a currPage of "1" on the last list request, so the search must not
        // continue from the page that load-more reached.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await(() -> rows(activity).size() == 6);
        assertEquals("新人1", rows(activity).get(0).employeeName);
        assertEquals("1", server.lastCall("employee/getEmployeeList").params.get("currPage"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void invitesByQrCodeOnTwoTabs() throws Exception {
        signInToMain("16111111111", "1516");
        EmployeeManagerActivity activity = open();
        activity.findViewById(R.id.rl_employee_title_bar_two).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        final ImageView code = (ImageView) dialog.findViewById(R.id.iv_two_dimension_code);
        // The code image is produced asynchronously; the dialog has two tabs, and the first one is
        // the store employee invitation.
        await(() -> code.getDrawable() != null);
        TabLayout tabs = (TabLayout) dialog.findViewById(R.id.tv_two_selector);
        assertEquals(2, tabs.getTabCount());

        // On the first tab the share link joins the store path with both storeId and the inviting
        // employeeId 10001.
        dialog.findViewById(R.id.tv_code_wechat).performClick();
        assertEquals(Wechat.NAME, ShareSDK.lastSharePlatform);
        assertEquals("静安旗舰店的员工注册邀请", ShareSDK.lastShareParams.getTitle());
        assertEquals("静安旗舰店邀请你成为该门店的员工！快来加入吧！", ShareSDK.lastShareParams.getText());
        assertEquals(server.url() + "/web/join/store?storeId=1516&employeeId=10001", ShareSDK.lastShareParams.getUrl());

        // The second tab switches to the maker invitation, whose link carries only the storeId.
        tabs.getTabAt(1).select();
        dialog.findViewById(R.id.tv_code_moments).performClick();
        assertEquals(WechatMoments.NAME, ShareSDK.lastSharePlatform);
        assertEquals(server.url() + "/web/join/maker?storeId=1516", ShareSDK.lastShareParams.getUrl());

        // External storage is marked mounted so the download path can write the image; the toast
        // is matched with startsWith because it begins with the success text.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dialog.findViewById(R.id.tv_code_download).performClick();
        await(() -> lastToast() != null && lastToast().startsWith("保存成功"));
    }
}
