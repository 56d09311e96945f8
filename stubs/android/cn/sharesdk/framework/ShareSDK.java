// Stand-in for the outside library ShareSDK 2.x (cn.sharesdk.*): only the members the app calls.
// No share service is reached: a share is recorded in ShareSDK (lastSharePlatform, lastShareParams).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    /** Name of the platform last shared to, and a copy of what was shared; null before any share. */
    public static volatile String lastSharePlatform;
    public static volatile Platform.ShareParams lastShareParams;
    public static volatile int shareCount;

    private static boolean initialized;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The platform of that name (Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME), or null. */
    public static Platform getPlatform(Context context, String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        }
        return null;
    }

    static synchronized void recordShare(String platform, Platform.ShareParams params) {
        lastSharePlatform = platform;
        lastShareParams = params == null ? null : new Platform.ShareParams(params);
        shareCount++;
    }

    /** Forgets the last share (for tests). */
    public static synchronized void clearLastShare() {
        lastSharePlatform = null;
        lastShareParams = null;
        shareCount = 0;
    }
}
