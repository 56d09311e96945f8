/*
 * Pre-draw listener that positions the store logo once its width is known. It places the logo
 * below the header image and lifts it by half its width, so it overlaps the header edge.
 */
package com.veltavel.microPos.Activity;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.veltavel.microPos.R;

/**
 * 店铺信息界面 第一次绘制监听
 *
 */
class StoreMaDetailLayoutListener implements ViewTreeObserver.OnPreDrawListener {

	final StoreMaDetailActivity activity;

	StoreMaDetailLayoutListener(StoreMaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		// Remove after the first run so it doesn't fire forever
		activity.logoImage.getViewTreeObserver().removeOnPreDrawListener(this);

		// Offset the logo
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.logoImage
				.getLayoutParams();
		layoutParams.addRule(RelativeLayout.BELOW, R.id.iv_store_queue_head);
		// Example: a logo 120 px wide gets a top margin of -60 and side margins of 24 px.
		layoutParams.setMargins(24, -activity.logoImage.getWidth() / 2, 24, 0);
		activity.logoImage.setLayoutParams(layoutParams);
		// Returning true lets the current draw pass go ahead.
		return true;
	}
}
