/*
 * Consumes every touch when either stored coordinate is exactly zero and lets touches through
 * otherwise; x and y are fixed when the listener is built.
 */
package com.veltavel.microPos.Activity;

import android.view.MotionEvent;
import android.view.View;

class RptTaskDetailsTouchListener implements View.OnTouchListener {

    final RptTaskDetailsActivity activity;
    final float x;
    final float y;

    RptTaskDetailsTouchListener(RptTaskDetailsActivity activity, float x, float y) {
        this.activity = activity;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return x == 0 || y == 0;
    }
}
