package com.veltavel.microPos.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 微信回调页面。WeChat returns here after a share; the screens only ask it whether WeChat is
 * installed before they share.
 */
public class WXEntryActivity extends Activity {

    /** WeChat's package on the phone. */
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * 分享结束后微信回到这里：直接关闭，回到分享前的页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public static WxApi wxAPI(Context context) {
        return new WxApi(context.getApplicationContext());
    }

    /**
     * 微信接口：是否安装了微信客户端
     */
    public static class WxApi {
        private final Context context;

        WxApi(Context context) {
            this.context = context;
        }

        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
