/*
 * Syncs the head pager and the title with the selected content page. Page 0 shows the task title,
 * hides the right title view and moves the head pager to page 0.
 */
package com.veltavel.microPos.Activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltavel.microPos.Utils.LogUtils;

/**
 * 头尾标题改变监听
 *
 */
class TaskManagerTitlePageListener implements ViewPager.OnPageChangeListener {

	final TaskManagerActivity activity;

	TaskManagerTitlePageListener(TaskManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Logs every selected position at error level.
		LogUtils.e("滑动的position:" + position);
		if (position == 0) {
			activity.titleBarRight.setVisibility(View.GONE);
			activity.headPager.setCurrentItem(0);
			activity.titleName.setText("我的任务");
		} else {
			activity.titleName.setText("我的业绩");
			activity.titleBarRight.setVisibility(View.VISIBLE);
			activity.headPager.setCurrentItem(1);
		}
	}
}
