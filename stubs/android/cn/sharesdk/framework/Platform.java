// Stand-in for the outside library ShareSDK 2.x (cn.sharesdk.*): only the members the app calls.
// No share service is reached: a share is recorded in ShareSDK (lastSharePlatform, lastShareParams).
package cn.sharesdk.framework;

import android.content.Context;

/** One place to share to. {@link #share} records the share in {@link ShareSDK}. */
public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final Context context;
    private boolean ssoDisabled;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public Context getContext() {
        return context;
    }

    /** true turns single sign-on off. */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public boolean isSSODisabled() {
        return ssoDisabled;
    }

    public void share(ShareParams params) {
        ShareSDK.recordShare(getName(), params);
    }

    /** What is shared. */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private int shareType;

        public ShareParams() {
        }

        public ShareParams(ShareParams other) {
            title = other.title;
            titleUrl = other.titleUrl;
            text = other.text;
            url = other.url;
            imageUrl = other.imageUrl;
            shareType = other.shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
