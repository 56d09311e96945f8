package com.veltavel.microPos.Activity;

import android.view.View;

class RptFilterHideTopRunnable implements Runnable {

    final RptFilterActivity activity;

    RptFilterHideTopRunnable(RptFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Allows the next refresh (and load-more) again once the header is hidden.
        activity.canRefresh = true;
        activity.headerLayout.setVisibility(View.GONE);
    }
}
