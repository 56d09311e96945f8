/*
 * Keeps navigation to the current page's host inside the WebView and hands links to any other host
 * to the system as a new-task view intent.
 */
package com.veltavel.microPos.WebView;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * BridgeWebView的WebViewClient：同站页面链接在该WebView内打开，其他站点的链接交由系统打开
 */
public class BridgeWebViewClient extends WebViewClient {

    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String current = view.getUrl();
        Uri target = Uri.parse(url);
        // The host comparison ignores case; when there is no current URL, or the target has no
        // host (such as a mailto: link), the link loads in place.
        if (current != null && target.getHost() != null
                && !target.getHost().equalsIgnoreCase(Uri.parse(current).getHost())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, target);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有可处理该链接的应用
            }
            // Reported as handled even when no app could open the link.
            return true;
        }
        view.loadUrl(url);
        return true;
    }
}
