/*
 * Keeps the content pager in step with the selected page. Page 0 hides the title bar's right view;
 * any other page shows it.
 */
package com.veltavel.microPos.Activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 滑动切换监听
 *
 */
class TaskManagerPageChangeListener implements
		ViewPager.OnPageChangeListener {

	final TaskManagerActivity activity;

	TaskManagerPageChangeListener(TaskManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			activity.titleBarRight.setVisibility(View.GONE);
			// Position 0 maps to content page 0, and every other position, such as 2, maps to
			// content page 1.
			activity.pagerContent.setCurrentItem(0);
		} else {
			activity.titleBarRight.setVisibility(View.VISIBLE);
			activity.pagerContent.setCurrentItem(1);
		}
	}
}
