/*
 * Robolectric tests for the login screen. A phone number is typed, the screen looks up that
 * phone's stores, and the password field is enabled only once a store is chosen. Login then stores
 * the user and the menu data and opens the main screen. The tests also cover the store picker for
 * multi-store phones, server refusal messages, local password checks, the demo role buttons,
 * automatic login from stored credentials and users with no menus.
 */
package com.veltavel.microPos.Activity;

import android.widget.EditText;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.PreferenceHelper;
import com.veltavel.microPos.Utils.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Uses peek so the started intent is not consumed; await can then poll it repeatedly.
     */
    private static boolean opened(ShadowActivity shadow, Class<?> screen) {
        android.content.Intent next = shadow.peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(screen.getName());
    }

    @Test
    public void logsInWithPhonePasswordAndStoreThenOpensMain() throws Exception {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.et_username, "16333333333");
        // The password field becomes enabled only after the phone's store is resolved.
        await(() -> activity.findViewById(R.id.et_password).isEnabled());
        type(activity, R.id.et_password, "123456");
        activity.findViewById(R.id.btn_login).performClick();
        await(() -> opened(shadowOf(activity), MainActivity.class));
        assertEquals("1516", UserPreferences.getUserStoreId(context()));
        assertEquals("10003", UserPreferences.getUserUserId(context()));
        assertEquals("16333333333", UserPreferences.getUserLoginName(context()));
        // After login the cached bottom menu must include a known entry, and the push alias must
        // be set to the phone number.
        assertTrue(PreferenceHelper.getSharedPreferences(context(), "Bottom_menu").contains("dky_3.0_2"));
        assertEquals("16333333333", JPushInterface.getAlias());
    }

    @Test
    public void severalStoresShowThePicker() throws Exception {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.et_username, "16111111111");
        // This phone belongs to several stores, so the picker dialog opens and the password stays
        // disabled until a store is chosen. Selecting index 1 is expected to pick store 3329 and
        // enable the password.
        await(() -> activity.storeSelectorDialog != null && activity.storeSelectorDialog.isShowing());
        assertTrue(!activity.findViewById(R.id.et_password).isEnabled());
        activity.storeSelectorDialog.OnSelectorClickListener.selectorClick(1);
        assertEquals(3329, activity.storeId);
        assertTrue(activity.findViewById(R.id.et_password).isEnabled());
    }

    @Test
    public void serverRefusalsShowItsMessage() throws Exception {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.et_username, "16333333333");
        await(() -> activity.findViewById(R.id.et_password).isEnabled());
        type(activity, R.id.et_password, "999999");
        activity.findViewById(R.id.btn_login).performClick();
        await(() -> "密码错误".equals(lastToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Typing an unregistered number is enough for the store lookup to report the server's
        // message; no login click is needed.
        type(activity, R.id.et_username, "13900000000");
        await(() -> "该手机号未注册".equals(lastToast()));
    }

    @Test
    public void emptyOrShortPasswordIsCheckedBeforeLogin() throws Exception {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.et_username, "16333333333");
        await(() -> activity.findViewById(R.id.et_password).isEnabled());
        // Both checks run before any request: an empty password, then a three-character one. No
        // userLogin call may be recorded.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", lastToast());
        type(activity, R.id.et_password, "123");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("密码为6-16位", lastToast());
        assertNull(server.lastCall("employee/userLogin"));
    }

    @Test
    public void demoRolesLogInWithTheirSeededAccounts() throws Exception {
        // Parallel arrays: demo button i is expected to log into an account whose store is
        // stores[i].
        int[] roles = {R.id.ly_store_boss, R.id.ly_store_shopowner, R.id.ly_store_clerk, R.id.ly_store_Maker};
        String[] stores = {"1516", "3329", "1516", "1516"};
        for (int i = 0; i < roles.length; i++) {
            // Clearing the stored login and draining the application's started-activity queue
            // makes sure opened() sees only this iteration's start.
            UserPreferences.clearUserData(context());
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // only this login's screens count
            }
            final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
            activity.findViewById(R.id.tv_login_demo).performClick();
            activity.findViewById(roles[i]).performClick();
            await(() -> opened(shadowOf(activity), MainActivity.class));
            assertEquals(stores[i], UserPreferences.getUserStoreId(context()));
        }
    }

    @Test
    public void storedLoginLogsInAutomatically() throws Exception {
        // signIn stores credentials beforehand, so the login screen logs in by itself, and the
        // request must carry the stored store id.
        signIn("16222222222", "3329");
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        await(() -> opened(shadowOf(activity), MainActivity.class));
        assertEquals("3329", server.lastCall("employee/userLogin").params.get("storeId"));
    }

    @Test
    public void userWithoutMenusIsRefused() throws Exception {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Replaces this employee's roles with an empty array so the login yields no menus. The
        // store id must stay empty afterwards, showing nothing was saved.
        server.find("employees", "phone", "16333333333").add("roleIds", new com.google.gson.JsonArray());
        type(activity, R.id.et_username, "16333333333");
        await(() -> activity.findViewById(R.id.et_password).isEnabled());
        type(activity, R.id.et_password, "123456");
        activity.findViewById(R.id.btn_login).performClick();
        await(() -> "您没有使用权限".equals(lastToast()));
        assertEquals("", UserPreferences.getUserStoreId(context()));
    }
}
