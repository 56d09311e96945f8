// Stand-in for the outside library Umeng analytics (com.umeng.analytics): only the members the app calls.
// No statistics are sent: page starts and ends are only counted.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static int resumeCount;
    private static int pauseCount;

    private MobclickAgent() {
    }

    public static synchronized void onResume(Context context) {
        resumeCount++;
    }

    public static synchronized void onPause(Context context) {
        pauseCount++;
    }

    public static synchronized int getResumeCount() {
        return resumeCount;
    }

    public static synchronized int getPauseCount() {
        return pauseCount;
    }
}
