// Stand-in for the outside library ShareSDK 2.x (cn.sharesdk.*): only the members the app calls.
// No share service is reached: a share is recorded in ShareSDK (lastSharePlatform, lastShareParams).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** Lets the app change what is shared once the platform is chosen. */
public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
