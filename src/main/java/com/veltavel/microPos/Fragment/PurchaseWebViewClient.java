/*
 * Keeps every purchase link inside the fragment's WebView and tracks where the user is. The back
 * text is hidden only on the purchase start page, and on each finished page a userid cookie is set
 * through the page's own script.
 */
package com.veltavel.microPos.Fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltavel.microPos.Utils.DateTimeUtils;
import com.veltavel.microPos.Utils.UserPreferences;

class PurchaseWebViewClient extends WebViewClient {

    PurchaseWebViewClient(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    final PurchaseFragment fragment;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Progress drops to 0 so the bar starts over for the new URL. Returning true tells the
        // WebView to skip its own handling, because loadUrl has already taken the request.
        fragment.progressBar.setProgress(0);
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only an exact match with purchaseUrl hides the back text, and a null on either side
        // shows it.
        if (url != null && fragment.purchaseUrl != null
                && url.equals(fragment.purchaseUrl)) {
            fragment.backText.setVisibility(View.GONE);
        } else {
            fragment.backText.setVisibility(View.VISIBLE);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // With id 42 and a date string D, the format yields
        // javascript:WX.cookieMod.setCookie('userid','42','D'). This script is loaded after every
        // finished page.
        view.loadUrl(String.format("%s%d%s%s%s", "javascript:WX.cookieMod.setCookie('userid','",
                UserPreferences.getUserCustomerId2Int(fragment.context), "','",
                DateTimeUtils.getDateString(), "')"));
        super.onPageFinished(view, url);
    }
}
