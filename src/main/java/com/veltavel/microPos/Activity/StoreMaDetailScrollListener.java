/*
 * Shows the store detail tool title bar when the scroll view reports reaching the bottom and hides
 * it at the top.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Widget.PullScaleScrollView;

class StoreMaDetailScrollListener implements
		PullScaleScrollView.ScrollListener {

	final StoreMaDetailActivity activity;

	StoreMaDetailScrollListener(StoreMaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollBottom() {
		// Visibility is only set when it differs, so repeated scroll callbacks don't keep calling
		// setVisibility.
		if (activity.toolTitleLayout.getVisibility() != View.VISIBLE) {
			activity.toolTitleLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrollTop() {
		if (activity.toolTitleLayout.getVisibility() != View.GONE) {
			activity.toolTitleLayout.setVisibility(View.GONE);
		}
	}
}
