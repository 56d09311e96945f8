/*
 * Base for the app's Robolectric tests. Each test class starts one in-process PosServer, and its
 * data is reloaded before each test. Helpers sign in through the app's own HTTP and preference
 * classes, post to the server, poll for asynchronous results and read the latest toast. Tests call
 * signIn before building an activity, so the preferences the screen reads are already in place.
 */
package com.veltavel.microPos;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.veltavel.microPos.Utils.MenuPermissionManager;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.model.photo.StoreLogoResponse;
import com.veltavel.microPos.model.photo.UserInfoResponse;
import com.veltavel.microPos.network.HttpUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.Callable;

import standin.PosServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in runs in-process and the app is pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Static so the class-level start and stop methods and every test of the class share the one
     * server.
     */
    protected static PosServer server;

    @BeforeClass
    public static void startServer() {
        server = PosServer.start(0);
        // The system property carries the server's url(); it is set before any test runs, so app
        // code started later can read it.
        System.setProperty("microPos.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetData() {
        // Reloading before each test drops rows that an earlier test inserted or changed, so tests
        // may edit the data freely.
        server.reload();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Stores what LoginActivity stores after a successful login, through the app's own classes.
     */
    protected static void signIn(String phone, String storeId) throws Exception {
        // Logs in with password 123456 through employee/userLogin, stores what the reply carries,
        // then fetches employee/info. The second request needs the userId from the first, so the
        // order is fixed.
        Context context = context();
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("passWord", "123456");
        params.put("storeId", storeId);
        UserInfoResponse login = new Gson().fromJson(post("employee/userLogin", params), UserInfoResponse.class);
        // The MenuPermissionManager is built from the reply's funcList and the instance is not
        // kept.
        new MenuPermissionManager(context, login.data.funcList);
        UserPreferences.setUserLoginEntity(context, login.data);
        UserPreferences.setTeamId(context, login.data.teamId);
        UserPreferences.setUserLoginData(context, phone, "123456");
        // Clearing drops mobile and passWord, so the info request carries only storeId and userId.
        params.clear();
        params.put("storeId", storeId);
        params.put("userId", login.data.userId);
        StoreLogoResponse info = new Gson().fromJson(post("employee/info", params), StoreLogoResponse.class);
        UserPreferences.setUserInfoEntity(context, info.data);
    }

    protected static String post(String path, HashMap<String, String> params) throws Exception {
        // The path is passed to postConnection both on its own and inside the /pos/ URL.
        String url = server.url() + "/pos/" + path;
        return HttpUtils.postConnection(path, url, params, null, false);
    }

    /**
     * Runs the main looper until the condition holds: replies arrive on the app's worker threads.
     */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Polls for up to 10000 ms. Each round idles the main looper so callbacks posted by worker
        // threads run, then checks the condition, then sleeps 10 ms. When time runs out the test
        // fails.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
