/*
 * Takes the mall web page back one history entry on tap, and does nothing while the fragment's
 * webView is still null.
 */
package com.veltavel.microPos.Fragment;

import android.view.View;

class MallBackClickListener implements View.OnClickListener {

    MallBackClickListener(MallFragment fragment) {
        this.fragment = fragment;
    }

    final MallFragment fragment;

    @Override
    public void onClick(View view) {
        if (fragment.webView != null) {
            fragment.webView.goBack();
        }
    }
}
