/*
 * Allows loading more again once the footer is hidden, by setting canLoadMore and hiding the
 * footer layout.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class RptFilterHideBottomRunnable implements Runnable {

    final RptFilterActivity activity;

    RptFilterHideBottomRunnable(RptFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.canLoadMore = true;
        activity.footerLayout.setVisibility(View.GONE);
    }
}
