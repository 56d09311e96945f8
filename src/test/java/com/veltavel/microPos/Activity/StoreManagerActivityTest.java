/*
 * Tests the chain manager's store list and the new-store form, which is the same
 * StoreManagerActivity started with the intent that the list's menu builds. The list is read from
 * the activity's storeAdapter data. A removal result from the detail screen drops a store, a
 * search filters by name, and an OK result from a finished form brings the list back with the new
 * store at its head. Direct posts check paging, the store-management permission, and the add rules
 * for taken accounts and roles that don't fit the store type.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.entity.order.StoreDetail;
import com.veltavel.microPos.entity.order.StorePageResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreManagerActivityTest extends AppTestCase {

    private static String name(StoreManagerActivity activity, int position) {
        // Reads from the adapter's data rather than a bound row, so any loaded position works.
        return activity.storeAdapter.getListData().get(position).storeName;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void listsManagedStoresOpensOneAndSearchesByName() throws Exception {
        signIn("16111111111", "1516");
        final StoreManagerActivity activity = Robolectric.setupActivity(StoreManagerActivity.class);
        await(() -> activity.storeAdapter.getListData().size() == 4);
        assertEquals("浦东加盟店", name(activity, 0));
        assertEquals("静安旗舰店", name(activity, 3));
        RecyclerView rows = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.rv_store_manager)).getRecyclerView();
        // The data can be in place before any row view exists, so the test waits for a child
        // before reading its job label.
        await(() -> rows.getChildCount() > 0);
        assertEquals("自主经营", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_store_queue_job)).getText().toString());

        // The first row is store 2018, opened for a result with its id under store_store_id.
        rows.getChildAt(0).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2018, detail.intent.getIntExtra("store_store_id", 0));
        // A StoreDetail with storeStatus 1, the shape the detail screen returns after a removal,
        // makes the list drop store 2018, so four rows become three.
        StoreDetail removed = new StoreDetail();
        removed.storeId = 2018;
        removed.storeStatus = 1;
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK, new Intent().putExtra("deatilsEntity", removed));
        assertEquals(3, activity.storeAdapter.getListData().size());

        EditText search = (EditText) activity.findViewById(R.id.et_store_manager_search);
        search.setText("徐汇");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> activity.storeAdapter.getListData().size() == 1);
        assertEquals("徐汇社区店", name(activity, 0));
    }

    @Test
    public void createsAFranchiseStoreThatThenHeadsTheList() throws Exception {
        signIn("16111111111", "1516");
        final StoreManagerActivity list = Robolectric.setupActivity(StoreManagerActivity.class);
        await(() -> list.storeAdapter.getListData().size() == 4);
        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_notification, 0);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) popup.findViewById(R.id.lv_action)).performItemClick(null, 1, 1); // 自主经营
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();

        final StoreManagerActivity form = Robolectric.buildActivity(StoreManagerActivity.class, open.intent).setup().get();
        final RecyclerView roles = (RecyclerView) form.findViewById(R.id.rv_store_add_role);
        // The form loads the roles for the chosen store type, and both chips must be bound before
        // one can be tapped.
        await(() -> roles.getChildCount() == 2);
        type(form, R.id.et_store_add_account, "lujiazui5001");
        type(form, R.id.et_store_add_name, "陆家嘴加盟店");
        type(form, R.id.et_store_simple_name, "陆家嘴店");
        type(form, R.id.et_store_add_email, "lujiazui@demo.example");
        type(form, R.id.et_store_add_people, "周敏");
        type(form, R.id.et_store_add_phone, "13900001234");
        type(form, R.id.et_store_add_detail_address, "世纪大道100号");
        // The address picker returns the region names and code 310115; the saved storeAddCode
        // shows that the code is stored with its province and city parts in front.
        form.findViewById(R.id.tv_store_add_address_content).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(StoreCityChooseActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", "上海市-上海市-浦东新区").putExtra("code", "310115"));
        roles.getChildAt(0).performClick(); // 加盟店
        // Switching im_store_OnOff on is what goes with isOffline 1 on the new row.
        form.findViewById(R.id.im_store_OnOff).performClick();
        form.findViewById(R.id.tv_store_queue_bottom_confirm).performClick();

        await(() -> form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("门店新建成功", lastToast());
        JsonObject store = server.find("stores", "storeName", "陆家嘴加盟店");
        assertEquals("310000-310100-310115", store.get("storeAddCode").getAsString());
        assertEquals("[103]", store.get("roleIds").toString());
        assertEquals(1, store.get("isOffline").getAsInt());

        // Replaying RESULT_OK to the list with no data brings it to five rows, with the new store
        // first.
        shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, null);
        await(() -> list.storeAdapter.getListData().size() == 5);
        assertEquals("陆家嘴加盟店", name(list, 0));
    }

    @Test
    public void listPagesAndNeedsTheStoreManagerMenu() throws Exception {
        // At three rows per page, page 2 of the four managed stores returns only the fourth.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "10001");
        params.put("currRows", "3");
        params.put("currPage", "2");
        StorePageResponse page = new Gson().fromJson(post("store/getStoreList", params), StorePageResponse.class);
        assertEquals(2, page.currPage);
        assertEquals(1, page.data.size());
        assertEquals("静安旗舰店", page.data.get(0).storeName);
        // User 10002 lacks store-management rights and is refused.
        params.put("userId", "10002");
        assertTrue(post("store/getStoreList", params).contains("您没有门店管理权限"));
    }

    @Test
    public void addRefusesTakenAccountsAndRolesOfAnotherStoreType() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "10001");
        params.put("storeName", "新店");
        params.put("storeType", "2");
        params.put("account", "jingan1516");
        params.put("shortName", "新店");
        params.put("storeEmail", "new@demo.example");
        params.put("contactName", "周敏");
        params.put("contactTel", "13900001234");
        params.put("roleIds", "103");
        // The account jingan1516 is already taken; with a new account, role 101 is refused for
        // store type 2; the final check shows that neither attempt created the store.
        assertTrue(post("store/addStoreInfo", params).contains("登录账号已存在"));
        params.put("account", "new5002");
        params.put("roleIds", "101");
        assertTrue(post("store/addStoreInfo", params).contains("不适用于该门店类型"));
        assertEquals(null, server.find("stores", "storeName", "新店"));
    }
}
