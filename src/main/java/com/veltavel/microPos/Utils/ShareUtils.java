/*
 * Entry points for sharing through ShareSDK and for Umeng page statistics. Three methods send
 * straight to one platform with no UI: WeChat Moments, Sina Weibo and WeChat. showShare instead
 * opens the one-key share dialog and leaves the per-platform field mapping to
 * ShareContentCustomizer. Each share method calls ShareSDK.initSDK before anything else.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;

public class ShareUtils {
    // 微信朋友圈分享
    public static void onFriendClick(Context context, String title, String msg, String targeturl, String iconUrl) {
        ShareSDK.initSDK(context);
        // SinaWeibo.ShareParams only carries the fields here. The platform that receives them is
        // chosen by the name passed to getPlatform below.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setImageUrl(iconUrl);
        sp.setUrl(targeturl);
        sp.setTitle(title);
        sp.setText(msg);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform weibo = ShareSDK.getPlatform(context, WechatMoments.NAME);
        weibo.share(sp);
    }

    /**
     * 新浪微博分享
     */
    public static void onSinaClick(Context context, String title, String msg, String iconUrl) {
        ShareSDK.initSDK(context);
        Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        weibo.SSOSetting(true);
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setImageUrl(iconUrl);
        // Weibo gets the title and message joined into one text with no separator, and this method
        // takes no target URL.
        sp.setText(title + msg);
        weibo.share(sp);
    }

    /**
     * 微信分享
     */
    public static void onWechatClick(Context context, String title, String msg, String targeturl, String iconUrl) {
        ShareSDK.initSDK(context);
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(title);
        sp.setText(msg);
        sp.setUrl(targeturl);
        sp.setImageUrl(iconUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform weibo = ShareSDK.getPlatform(context, Wechat.NAME);
        weibo.share(sp);
    }

    /**
     * 启动分享GUI
     */
    public static void showShare(Context context, String title, String msg, String targeturl, String iconUrl) {
        ShareSDK.initSDK(context);
        // All four share values are logged at error level before the dialog opens.
        LogUtils.error("showShare", title + "\n" + msg + "\n" + targeturl + "\n" + iconUrl);
        OnekeyShare oks = new OnekeyShare();
        // The dialog gets an image only when iconUrl is non-null, and ShareContentCustomizer
        // applies the same check for each platform.
        if (iconUrl != null) {
            oks.setImageUrl(iconUrl);
        }
        // The constructor order is text, url, title, image, so msg goes first here and title goes
        // third.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizer(msg, targeturl, title, iconUrl));
        oks.show(context);
    }

    /**
     * 友盟页面访问开始
     */
    public static void statisticsResume(Context context) {
        // This and statisticsPause call MobclickAgent's onResume and onPause, which are meant to
        // be called in pairs from the matching lifecycle points.
        MobclickAgent.onResume(context);
    }

    /**
     * 友盟页面访问结束
     */
    public static void statisticsPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
