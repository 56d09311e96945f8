// Stand-in for the outside library JPush 2.x (cn.jpush.android.api): only the members the app calls.
// No push service is reached: the stopped state is kept in the app's SharedPreferences, the alias
// and tags in statics, and a tag/alias call is answered with 0 on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final String PREFS = "jpush_standin";
    private static final String KEY_STOPPED = "stopped";

    private static boolean initialized;
    private static boolean debugMode;
    private static BasicPushNotificationBuilder defaultBuilder;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();
    private static int resumedPages;

    private JPushInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).commit();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
    }

    public static void onResume(Context context) {
        resumedPages++;
    }

    public static void onPause(Context context) {
        if (resumedPages > 0) {
            resumedPages--;
        }
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    /** Keeps the alias and tags and calls the callback back with 0 on the main thread. */
    public static void setAliasAndTags(Context context, final String newAlias, Set<String> newTags,
            final TagAliasCallback callback) {
        alias = newAlias;
        final Set<String> kept = newTags == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<String>(newTags));
        tags = kept;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, kept);
                }
            });
        }
    }

    // Read-outs for tests.

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static BasicPushNotificationBuilder getDefaultPushNotificationBuilder() {
        return defaultBuilder;
    }

    public static String getAlias() {
        return alias;
    }

    public static Set<String> getTags() {
        return tags;
    }

    public static int getResumedPages() {
        return resumedPages;
    }
}
