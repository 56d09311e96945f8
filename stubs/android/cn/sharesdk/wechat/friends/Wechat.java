// Stand-in for the outside library ShareSDK 2.x (cn.sharesdk.*): only the members the app calls.
// No share service is reached: a share is recorded in ShareSDK (lastSharePlatform, lastShareParams).
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
