package com.veltavel.microPos.Activity;

import android.view.View;

class RptFilterHideTopRunnable implements Runnable {

    final RptFilterActivity activity;

    RptFilterHideTopRunnable(RptFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Records the hidden header in topHidden while hiding it.
        activity.topHidden = true;
        activity.headerLayout.setVisibility(View.GONE);
    }
}
