/*
 * Copies page load progress into the purchase fragment's progressBar. The bar is shown for any
 * value below 100 and hidden once the page reports 100.
 */
package com.veltavel.microPos.Fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PurchaseChromeClient extends WebChromeClient {

    PurchaseChromeClient(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    final PurchaseFragment fragment;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            fragment.progressBar.setVisibility(View.GONE);
        } else {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
