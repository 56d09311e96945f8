/*
 * Touch handler that closes the rank popup, if it is showing, by toggling it. Returning false
 * leaves the touch unconsumed, so the view's normal handling still runs.
 */
package com.veltavel.microPos.Activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 取消弹框
 *
 */
class TaskRankingTouchListener implements View.OnTouchListener {

	final TaskRankingActivity activity;

	TaskRankingTouchListener(TaskRankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.toggleRankPopup(activity.rankTitleView);
		}
		return false;
	}
}
