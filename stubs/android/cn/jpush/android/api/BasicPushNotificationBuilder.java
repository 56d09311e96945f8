// Stand-in for the outside library JPush 2.x (cn.jpush.android.api): only the members the app calls.
package cn.jpush.android.api;

import android.content.Context;

/** How a pushed notification would look; the stand-in only keeps what it is given. */
public class BasicPushNotificationBuilder {
    /** Drawable resource id of the status bar icon. */
    public int statusBarDrawable;

    private final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
