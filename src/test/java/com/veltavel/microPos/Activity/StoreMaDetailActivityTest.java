/*
 * Exercises the store detail screen a chain manager opens for one store: the detail shown,
 * editing, role setting, freezing, activating and removing, opening the purchase mall, sharing and
 * saving the mall QR code, and dialling the contact. Each test enters through open, which signs
 * in, passes the store id and waits until the activity has loaded its store. Actions go through
 * the toolbar popup, where the row picked decides the dialog. Results are checked both on screen
 * and in the fake server's stores rows, and a few rules are checked by posting to the endpoints
 * directly.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.RoleSettingDialog;
import com.veltavel.microPos.entity.order.StoreDetail;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreMaDetailActivityTest extends AppTestCase {

    /** Opened as StoreManagerItemClickListener opens it. */
    private static StoreMaDetailActivity open(int storeId) throws Exception {
        signIn("16111111111", "1516");
        Intent intent = new Intent(context(), StoreMaDetailActivity.class).putExtra("store_store_id", storeId);
        final StoreMaDetailActivity activity = Robolectric.buildActivity(StoreMaDetailActivity.class, intent).setup().get();
        // The activity's store field stays null until the detail request answers, so every test
        // starts with the data shown.
        await(() -> activity.store != null);
        return activity;
    }

    /** Taps the toolbar menu and its row: 0 edit, 1 roles, 2 freeze/activate, 3 remove. */
    private static Dialog menu(StoreMaDetailActivity activity, int row) {
        activity.findViewById(R.id.iv_store_queue_menu).performClick();
        // The menu is a PopupWindow, so its content is found through the application shadow rather
        // than the activity; clicking a ListView row then opens the dialog that getLatestDialog
        // returns.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) content.findViewById(R.id.lv_action)).performItemClick(null, row, row);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the server's current stores row, so assertions see what the requests actually wrote.
     */
    private static JsonObject store(int storeId) {
        return server.find("stores", "storeId", storeId);
    }

    @Test
    public void showsTheStoreDetail() throws Exception {
        StoreMaDetailActivity activity = open(2018);
        assertEquals("浦东店", text(activity, R.id.tv_queue_details_name));
        assertEquals("店长：郑强", text(activity, R.id.tv_queue_details_store_name));
        assertEquals("地址：上海市上海市浦东新区张杨路500号华润时代广场2层", text(activity, R.id.tv_queue_details_address));
        assertEquals("自主经营", text(activity, R.id.queue_details_indent));
        // Both of store 2018's roles are shown, joined by a bar.
        assertEquals("加盟店 | 分销店", text(activity, R.id.queue_details_setting));
        assertEquals("未开通", text(activity, R.id.tv_store_queue_online_status));
    }

    @Test
    public void editsTheStoreInKeyOrder() throws Exception {
        final StoreMaDetailActivity activity = open(2018);
        // Only the short name and phone change; the contact name, email and region code must come
        // back as they were, so the edit must not blank the fields it left untouched.
        Dialog editor = menu(activity, 0);
        ((EditText) editor.findViewById(R.id.et_store_simple_name)).setText("浦东新店");
        ((EditText) editor.findViewById(R.id.et_store_add_phone)).setText("13800000011");
        editor.findViewById(R.id.tv_store_queue_editor_confirm).performClick();
        await(() -> "修改成功".equals(lastToast()));
        assertEquals("浦东新店", text(activity, R.id.tv_queue_details_name));
        JsonObject row = store(2018);
        assertEquals("浦东新店", row.get("shortName").getAsString());
        assertEquals("13800000011", row.get("contactTel").getAsString());
        assertEquals("郑强", row.get("contactName").getAsString());
        assertEquals("pudong@demo.example", row.get("storeEmail").getAsString());
        assertEquals("310000-310100-310115", row.get("storeAddCode").getAsString());
    }

    @Test
    public void setsTheStoreRoles() throws Exception {
        final StoreMaDetailActivity activity = open(2018);
        menu(activity, 1);
        // The role dialog appears only after its roles load, so the test waits for a
        // RoleSettingDialog and then for both role chips to be bound before tapping one.
        await(() -> ShadowDialog.getLatestDialog() instanceof RoleSettingDialog);
        final Dialog roles = ShadowDialog.getLatestDialog();
        final RecyclerView chips = (RecyclerView) roles.findViewById(R.id.rv_role_setting);
        await(() -> chips.getChildCount() == 2);
        chips.getChildAt(1).performClick(); // 分销店 off
        roles.findViewById(R.id.tv_store_queue_editor_confirm).performClick();
        await(() -> "角色修改成功".equals(lastToast()));
        assertEquals("加盟店", text(activity, R.id.queue_details_setting));
        // With 分销店 switched off only role 103 remains, the one labelled 加盟店 on screen.
        assertEquals("[103]", store(2018).get("roleIds").toString());
    }

    @Test
    public void freezesActivatesAndRemovesTheStore() throws Exception {
        final StoreMaDetailActivity activity = open(3329);
        // Menu row 2 toggles between freeze and activate, and tv_store_status_left confirms it;
        // the toasts tie storeStatus 2 to frozen and 0 to active.
        menu(activity, 2).findViewById(R.id.tv_store_status_left).performClick();
        await(() -> "门店已冻结".equals(lastToast()));
        assertEquals(2, store(3329).get("storeStatus").getAsInt());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_queue_store_status).getVisibility());

        menu(activity, 2).findViewById(R.id.tv_store_status_left).performClick();
        await(() -> "门店已激活".equals(lastToast()));
        assertEquals(0, store(3329).get("storeStatus").getAsInt());

        // Removal sets storeStatus to 1 instead of deleting the row, finishes the activity and
        // returns the updated StoreDetail under deatilsEntity; the store then drops out of user
        // 10001's store list.
        menu(activity, 3).findViewById(R.id.tv_store_status_left).performClick();
        await(() -> activity.isFinishing());
        assertEquals("删除门店成功", lastToast());
        StoreDetail result = (StoreDetail) shadowOf(activity).getResultIntent().getSerializableExtra("deatilsEntity");
        assertEquals(1, result.storeStatus);
        assertEquals(1, store(3329).get("storeStatus").getAsInt());
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "10001");
        assertTrue(!post("store/getStoreList", params).contains("徐汇社区店"));
    }

    @Test
    public void opensThePurchaseMallOnce() throws Exception {
        final StoreMaDetailActivity activity = open(2018);
        // Opening the mall asks for confirmation; after it succeeds the status reads as open, the
        // button is hidden and isOffline becomes 1.
        activity.findViewById(R.id.tv_store_queue_online_status_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_store_status_left).performClick();
        await(() -> "进货商城开通成功".equals(lastToast()));
        assertEquals("已开通", text(activity, R.id.tv_store_queue_online_status));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_store_queue_online_status_btn).getVisibility());
        // The status keeps its place at the row's end, off the label, once the button is gone.
        View row = activity.findViewById(R.id.rl_store_queue_online);
        // An exact 480 by 88 pass gives the views real positions; the status must start past 240,
        // the middle of the row.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(88, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 480, 88);
        assertTrue(activity.findViewById(R.id.tv_store_queue_online_status).getLeft() > 240);
        assertEquals(1, store(2018).get("isOffline").getAsInt());
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "10001");
        params.put("storeId", "2018");
        // A second open of store 2018 is refused as already done, and store 1516 is refused
        // because only self-operated stores may open the mall.
        assertTrue(post("store/openOfflineMall", params).contains("进货商城已开通"));
        params.put("storeId", "1516");
        assertTrue(post("store/openOfflineMall", params).contains("仅自主经营的门店可开通进货商城"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharesAndSavesTheMallQrCode() throws Exception {
        final StoreMaDetailActivity activity = open(2018);
        // Marks external storage as mounted and clears the last share, so saving can go ahead and
        // the share assertions see only this click.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShareSDK.clearLastShare();
        activity.findViewById(R.id.rl_store_queue_details_code).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().findViewById(R.id.tv_code_wechat).performClick();
        assertEquals(Wechat.NAME, ShareSDK.lastSharePlatform);
        // The shared link is the server's mall page with storeId 2018 and 10001 as both userId and
        // employeeId.
        assertEquals(server.url() + "/web/mall?storeId=2018&userId=10001&employeeId=10001", ShareSDK.lastShareParams.getUrl());

        dialog.getWindow().findViewById(R.id.tv_code_download).performClick();
        assertTrue(lastToast(), lastToast().startsWith("保存成功，路径是"));
        // The toast text after its prefix is the saved file's path, and that file must exist with
        // content.
        assertTrue(new File(lastToast().substring("保存成功，路径是".length())).length() > 0);
    }

    @Test
    public void dialsTheStoreContact() throws Exception {
        // Registers a dialer for exactly this intent before the activity opens, so the activity
        // finds an app that can handle the dial.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800000010"));
        ResolveInfo phoneApp = new ResolveInfo();
        phoneApp.activityInfo = new ActivityInfo();
        phoneApp.activityInfo.packageName = "com.android.dialer";
        phoneApp.activityInfo.name = "Dialer";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(dial, phoneApp);
        StoreMaDetailActivity activity = open(2018);
        activity.findViewById(R.id.iv_queue_store_details).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:13800000010", started.getDataString());
    }
}
