package com.veltavel.microPos.WebView;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * BridgeWebView的WebViewClient：页面链接都在该WebView内打开
 */
public class BridgeWebViewClient extends WebViewClient {

    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
