/*
 * Robolectric tests for the main screen after sign-in. start() signs in, drains earlier starts
 * from the application's queue and builds the screen, so opened() reports only what the main
 * screen itself starts. The tests check that tabs and the arc menu follow the signed-in user's
 * menus, and that the drawer buttons open their screens. They also cover push broadcasts, the
 * avatar pick-crop-upload flow, the update prompt, the mall and purchase web pages, and the store
 * tab's buttons. Results are read from Robolectric shadows, the test server's records and
 * UserPreferences.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.AppConstants;
import com.veltavel.microPos.Utils.MenuPermissionManager;
import com.veltavel.microPos.Utils.PreferenceHelper;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.WebView.BridgeWebView;
import com.veltavel.microPos.Widget.ArcMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import standin.LoginApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * The drain loop empties intents left by earlier sign-ins, so a second start() in the same
     * test starts with an empty queue.
     */
    private static MainActivity start(String phone, String storeId) throws Exception {
        signIn(phone, storeId);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only the main screen's own starts count
        }
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * getNextStartedActivity consumes the intent, so each call reports the next start or null; the
     * short class name is relative to the package, e.g. ".Activity.LoginActivity".
     */
    private static String opened(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /**
     * Switches through every tab index up to the number of "Bottom_menu" entries and joins the tab
     * tags with spaces. A user with five menu entries yields five tags, such as the boss's
     * expected five.
     */
    private static String tabs(MainActivity main) {
        FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        StringBuilder tags = new StringBuilder();
        int count = new MenuPermissionManager(main).getHomePageMenu("Bottom_menu").size();
        for (int i = 0; i < count; i++) {
            host.setCurrentTab(i);
            tags.append(host.getCurrentTabTag()).append(' ');
        }
        return tags.toString().trim();
    }

    @Test
    public void tabsAndArcMenuFollowTheUsersMenus() throws Exception {
        MainActivity boss = start("16111111111", "1516");
        assertEquals("报表 店铺 商城 团队 采购", tabs(boss));
        ArcMenu arc = (ArcMenu) boss.findViewById(R.id.arc_menu);
        // The boss gets four arc items. The first three start screens, and the fourth opens the
        // drawer instead.
        assertEquals(4, arc.getArcLayout().getChildCount());
        String[] screens = {".Activity.StoreManagerActivity", ".Activity.EmployeeManagerActivity", ".Activity.DistributionSettingActivity"};
        for (int i = 0; i < screens.length; i++) {
            arc.getArcLayout().getChildAt(i).performClick();
            assertEquals(screens[i], opened(boss));
        }
        arc.getArcLayout().getChildAt(3).performClick();
        DrawerLayout drawer = (DrawerLayout) boss.findViewById(R.id.main_drawerlayout);
        // Sixty 16 ms frames give the drawer's slide time to finish; computeScroll is called each
        // frame to advance the drawer's settling.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(boss.findViewById(R.id.ll_navigation_drawer)));

        // A clerk account gets only three tabs and a single arc item.
        MainActivity clerk = start("16333333333", "1516");
        assertEquals("店铺 商城 团队", tabs(clerk));
        assertEquals(1, ((ArcMenu) clerk.findViewById(R.id.arc_menu)).getArcLayout().getChildCount());
    }

    @Test
    public void drawerOpensItsScreensAndBlocksDemoPasswordChange() throws Exception {
        MainActivity boss = start("16111111111", "1516");
        // The boss login is a demo account, so changing the password only shows a toast and starts
        // nothing. The maker account at the end is allowed to open the change-password screen.
        boss.findViewById(R.id.main_menu2).performClick();
        assertEquals("体验账号不能修改密码", lastToast());
        assertEquals(null, opened(boss));
        boss.findViewById(R.id.main_menu3).performClick();
        assertEquals(".Activity.BlueToothActivity", opened(boss));
        boss.findViewById(R.id.main_menu4).performClick();
        assertEquals(".Activity.OtherActivity", opened(boss));

        MainActivity maker = start("18111111111", "1516");
        maker.findViewById(R.id.main_menu2).performClick();
        assertEquals(".Activity.ChangePasswordActivity", opened(maker));
    }

    @Test
    public void pushSwitchAndLogout() throws Exception {
        MainActivity main = start("16333333333", "1516");
        // The switch toggles push off and back on. Logout must open login, finish this screen,
        // clear the stored store id and bottom menu, and stop push again.
        main.findViewById(R.id.im_pushmessage_OnOff).performClick();
        assertTrue(JPushInterface.isPushStopped(main));
        main.findViewById(R.id.im_pushmessage_OnOff).performClick();
        assertTrue(!JPushInterface.isPushStopped(main));

        main.findViewById(R.id.tv_loginOut).performClick();
        assertEquals(".Activity.LoginActivity", opened(main));
        assertTrue(main.isFinishing());
        assertEquals("", UserPreferences.getUserStoreId(context()));
        assertEquals("", PreferenceHelper.getSharedPreferences(context(), "Bottom_menu"));
        assertTrue(JPushInterface.isPushStopped(main));
    }

    /**
     * Sends a broadcast shaped like a JPush message, with the app's category and a JSON extra
     * carrying the given type. It then idles the main looper so the receiver runs before the
     * caller asserts.
     */
    private static void push(String action, int type) {
        Intent intent = new Intent(action);
        intent.addCategory("com.veltavel.microPos");
        intent.putExtra("cn.jpush.android.EXTRA", "{\"type\":" + type + "}");
        context().sendBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pushNotificationsLightTheDotAndOpenTheirScreen() throws Exception {
        MainActivity main = start("16333333333", "1516");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("商城");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The mall tab is selected first, so the title with the red dot is showing. A received
        // type-2 notification must set the online push flag and show the dot; an opened type-1
        // notification must start the task manager.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", 2);
        assertTrue(UserPreferences.getOnlinePush(context()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_push_red).getVisibility());
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", 1);
        assertEquals(".Activity.TaskManagerActivity", opened(main));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's graphics mode: decodeFile reads the cropped picture
    public void avatarIsPickedCroppedUploadedAndShown() throws Exception {
        final MainActivity main = start("16333333333", "1516");
        main.findViewById(R.id.img_navigation_user_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_album).performClick();
        // Choosing the album starts a pick; returning a content URI from it makes the screen
        // request a crop.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes an 8x8 PNG where the crop result is read from; returning from the crop then
        // uploads it. The stored logo URL must contain the user's head image path and match the
        // server's record.
        File picture = new File(AppConstants.IMG_PATH);
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
        await(() -> UserPreferences.getUserEmployeeLogo(context()).contains("/img/head-10003"));
        assertEquals(UserPreferences.getUserEmployeeLogo(context()), server.find("employees", "userId", "10003").get("logo").getAsString());
        assertEquals("头像修改成功", lastToast());

        // A crop that left an empty file sends nothing and says so.
        main.findViewById(R.id.img_navigation_user_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_album).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // Truncates the crop file to zero bytes; the server call count taken before the result
        // must not change.
        new FileOutputStream(picture).close();
        int calls = server.calls().size();
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals("头像图片不存在", lastToast());
        assertEquals(calls, server.calls().size());
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        // The server reports a much higher version, so opening the main screen shows the update
        // dialog.
        LoginApi.setAppVersion(server, 99, "9.9");
        start("16333333333", "1516");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void mallPagePayCallAnswersUnpaid() throws Exception {
        MainActivity main = start("16333333333", "1516");
        FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        host.setCurrentTabByTag("商城");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The mall tab loads the stored store URL and registers the JavaScript bridge. A pay call
        // through the bridge must answer by evaluating script that reports the pay status with
        // code 6001.
        BridgeWebView web = (BridgeWebView) main.findViewById(R.id.web_view);
        assertEquals(UserPreferences.getUserStoreUrl(context()), shadowOf((WebView) web).getLastLoadedUrl());
        BridgeWebView.Bridge bridge = (BridgeWebView.Bridge) shadowOf((WebView) web).getJavascriptInterface("WebViewJavascriptBridge");
        assertNotNull(bridge);
        bridge.callHandler("testObjcCallback", "{\"payType\":\"alipay\",\"orderMoney\":\"12.34\",\"orderNo\":\"W100\"}", "1");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String script = shadowOf((WebView) web).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("testGetPayStatus") && script.contains("6001"));

        // Opening mall orders also hides the push red dot.
        main.findViewById(R.id.title_mall_order).performClick();
        assertEquals(".Activity.MallOnlineOrdersActivity", opened(main));
        assertEquals(View.GONE, main.findViewById(R.id.title_push_red).getVisibility());

        // The expected share link is the store URL with the signed-in employee's id appended.
        String link = UserPreferences.getUserStoreUrl(context()) + "&employeeId=10003";
        main.findViewById(R.id.title_mall_code).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.title_mall_share).performClick();
        // Simulates choosing WeChat in the share panel last shown by OnekeyShare.
        OnekeyShare.lastShown.share(main, Wechat.NAME);
        assertEquals(link, ShareSDK.lastShareParams.getUrl());
    }

    @Test
    public void purchasePageLoadsWithTheShoppersCookie() throws Exception {
        // The purchase tab loads the stored return page. When that page finishes, the client loads
        // a script setting the "userid" cookie to user 10001's customerId.
        MainActivity main = start("16111111111", "1516");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("采购");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WebView web = (WebView) main.findViewById(R.id.web_view);
        String page = UserPreferences.getUserReturnMain(context());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:WX.cookieMod.setCookie('userid','"
                + server.find("employees", "userId", "10001").get("customerId").getAsString() + "'"));
    }

    @Test
    public void storeHomeButtonsReachTheTillScanCouponsPoolAndCards() throws Exception {
        MainActivity main = start("16333333333", "1516");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("店铺");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Parallel arrays: button i on the store tab is expected to start screens[i].
        int[] buttons = {R.id.store_club_collect, R.id.store_club_richscan, R.id.store_club_coupon, R.id.store_club_pond, R.id.store_club_card};
        String[] screens = {".Activity.StoreMemberInputMoneyActivity", ".Activity.CaptureActivity", ".Activity.StoreCouponActivity",
                ".Activity.StoreVipPondActivity", ".Activity.StoreSendVipActivity"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], opened(main));
        }
    }
}
