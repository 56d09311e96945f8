/*
 * Drives the app's screens in order under Robolectric against a local server whose address reaches
 * the app through the microPos.server system property; each step waits for the next started
 * activity by idling the main looper, and show renders the window's view at 720 by 1280 into a PNG
 * and prints its visible texts.
 */
package com.veltavel.microPos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.Activity.GuideActivity;
import com.veltavel.microPos.Activity.LoginActivity;
import com.veltavel.microPos.Activity.MainActivity;
import com.veltavel.microPos.Activity.SplashActivity;
import com.veltavel.microPos.Utils.MenuPermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.PosServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, against the server stand-in, and follows it as a person would:
 * splash, guide, login with a seeded account, the main screen and each of its tabs. Each screen is
 * saved as a PNG in target/screens and its texts are printed. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {

    private int shot = 0;

    @Test
    public void tour() throws Exception {
        PosServer server = PosServer.start(0);
        System.setProperty("microPos.server", server.url());
        try {
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            show("splash", splash);
            Intent next = waitForNext(splash);

            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
            ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i);
                show("guide-" + (i + 1), guide);
            }
            guide.findViewById(R.id.tv_guide_confirm).performClick();

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
            ((EditText) login.findViewById(R.id.et_username)).setText("16222222222");
            idleUntil(() -> login.findViewById(R.id.et_password).isEnabled());
            ((EditText) login.findViewById(R.id.et_password)).setText("123456");
            show("login", login);
            login.findViewById(R.id.btn_login).performClick();
            next = waitForNext(login);

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
            int count = new MenuPermissionManager(main).getHomePageMenu("Bottom_menu").size();
            for (int i = 0; i < count; i++) {
                tabs.setCurrentTab(i);
                idle(1500);
                show("main-tab-" + tabs.getCurrentTabTag(), main);
            }
            main.openDrawer();
            idle(500);
            show("main-drawer", main);
        } finally {
            server.stop();
        }
    }

    private Intent waitForNext(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Idles the main looper every 20 ms until the condition holds, and throws
     * IllegalStateException after 15 seconds.
     */
    private void idleUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the app did not get there in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void show(String name, Activity activity) throws Exception {
        show(name, activity.getWindow().getDecorView());
    }

    private void show(String name, View root) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        int width = 720;
        int height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The counter numbers the files in the order they are taken: the first call, for splash,
        // writes 01-splash.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("[" + name + "] " + file + "\n   " + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.append(text).append(" | ");
            } else if (hint != null && hint.length() > 0) {
                texts.append('(').append(hint).append(") | ");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
