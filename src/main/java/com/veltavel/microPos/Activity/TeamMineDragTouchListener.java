package com.veltavel.microPos.Activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Decides touch consumption from the two drag values fixed at construction. If either is zero,
 * touches are consumed; if both are non-zero, they pass on. Example: dragX 0 and dragY 5 give
 * true.
 */
class TeamMineDragTouchListener implements android.view.View.OnTouchListener {
    final TeamMineActivity activity;
    final float dragX;
    final float dragY;

    TeamMineDragTouchListener(TeamMineActivity activity, float dragX, float dragY) {
        this.activity = activity;
        this.dragX = dragX;
        this.dragY = dragY;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (dragX != 0 && dragY != 0) {
            return false;
        } else {
            return true;
        }
    }
}
