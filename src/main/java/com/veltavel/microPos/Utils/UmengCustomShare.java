/*
 * Shares a link to WeChat through ShareUtils, picking the moments or friend target and supplying a
 * fallback image.
 */
package com.veltavel.microPos.Utils;

import android.app.Activity;

/**
 * 微信分享（好友 / 朋友圈），经 ShareUtils 分享出去
 */
public class UmengCustomShare {

    /**
     * @param image   分享图片地址，空时用门店logo
     * @param moments true 朋友圈，false 微信好友
     */
    public static void WechatShare(Activity activity, String image, String title, String text, String url, boolean moments) {
        // A null or empty image falls back to the store logo saved in UserPreferences.
        String icon = image == null || image.length() == 0 ? UserPreferences.getUserStoreLogo(activity) : image;
        if (moments) {
            ShareUtils.onFriendClick(activity, title, text, url, icon);
        } else {
            ShareUtils.onWechatClick(activity, title, text, url, icon);
        }
    }
}
