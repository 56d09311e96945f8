/*
 * Takes the purchase web page back one history entry on tap, and does nothing while the fragment's
 * webView is null.
 */
package com.veltavel.microPos.Fragment;

import android.view.View;

class PurchaseBackClickListener implements View.OnClickListener {

    PurchaseBackClickListener(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    final PurchaseFragment fragment;

    @Override
    public void onClick(View v) {
        if (fragment.webView != null) {
            fragment.webView.goBack();
        }
    }
}
