// Stand-in for the outside library ShareSDK 2.x (cn.sharesdk.*): only the members the app calls.
// No share service is reached: a share is recorded in ShareSDK (lastSharePlatform, lastShareParams).
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The share sheet: {@link #show} lists the platforms in a dialog (when given an Activity); picking
 * one, or calling {@link #share(Context, String)}, runs the customize callback and shares.
 */
public class OnekeyShare {
    static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME};
    static final String[] LABELS = {"微信", "朋友圈", "新浪微博"};

    /** The share sheet last shown, null before any. */
    public static volatile OnekeyShare lastShown;

    private String imageUrl;
    private ShareContentCustomizeCallback customizeCallback;
    private AlertDialog dialog;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public ShareContentCustomizeCallback getShareContentCustomizeCallback() {
        return customizeCallback;
    }

    public void show(final Context context) {
        lastShown = this;
        if (context instanceof Activity) {
            dialog = new AlertDialog.Builder(context)
                    .setItems(LABELS, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            share(context, PLATFORMS[which]);
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    /** Shares to the named platform as a pick in the sheet would. */
    public void share(Context context, String platformName) {
        Platform platform = ShareSDK.getPlatform(context, platformName);
        if (platform == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setImageUrl(imageUrl);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        platform.share(params);
    }
}
