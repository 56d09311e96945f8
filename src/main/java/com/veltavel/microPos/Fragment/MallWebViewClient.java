/*
 * Adapts the bridge WebView client to the mall page. URL handling goes to BridgeWebViewClient, and
 * each finished page updates the fragment's back text, shareUrl and shareText.
 */
package com.veltavel.microPos.Fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.veltavel.microPos.WebView.BridgeWebView;
import com.veltavel.microPos.WebView.BridgeWebViewClient;

class MallWebViewClient extends BridgeWebViewClient {

    MallWebViewClient(MallFragment fragment, BridgeWebView webView) {
        super(webView);
        this.fragment = fragment;
    }

    final MallFragment fragment;

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The superclass gets fragment.webView rather than the view passed in, so the bridge
        // always works on the fragment's BridgeWebView.
        return super.shouldOverrideUrlLoading(fragment.webView, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.shareUrl = url;
        // The back text shows only while the page has history to return to, which matches what
        // MallBackClickListener's goBack can do.
        if (view.canGoBack()) {
            fragment.backText.setVisibility(View.VISIBLE);
        } else {
            fragment.backText.setVisibility(View.GONE);
        }

        fragment.shareText = view.getTitle();
        super.onPageFinished(view, url);
    }
}
