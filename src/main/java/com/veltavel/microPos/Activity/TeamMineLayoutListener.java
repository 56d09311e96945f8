/*
 * Global layout listener that passes the scroll view's current vertical offset to onScroll after
 * each layout pass while it is registered.
 */
package com.veltavel.microPos.Activity;

import android.view.ViewTreeObserver;

/**
 * 滑动监听
 *
 */
class TeamMineLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final TeamMineActivity activity;

	TeamMineLayoutListener(TeamMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.onScroll(activity.scrollView.getScrollY());
	}
}
