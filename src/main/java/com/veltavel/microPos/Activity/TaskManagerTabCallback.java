/*
 * Task tab callback. When todaySell is set, it switches to the performance view: it sets that
 * title, shows the right title view, moves both pagers to page 1 and dims the head fragment.
 */
package com.veltavel.microPos.Activity;

import com.nineoldandroids.view.ViewHelper;
import android.view.View;

import com.veltavel.microPos.Fragment.TaskHeadFragment;
import com.veltavel.microPos.callback.TaskCallback;

/**
 * 点击任务栏切换界面
 *
 */
class TaskManagerTabCallback implements TaskCallback {

	final TaskManagerActivity activity;
	final TaskHeadFragment fragment;

	TaskManagerTabCallback(TaskManagerActivity activity,
			TaskHeadFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public void sellTaskCallback(View view) {
		if (activity.todaySell) {
			activity.titleName.setText("我的业绩");
			activity.titleBarRight.setVisibility(View.VISIBLE);
			activity.pagerContent.setCurrentItem(1);
			activity.headPager.setCurrentItem(1);
			View taskView = fragment.getView();
			// The fragment's view is null until the view has been created, and dimming is skipped
			// in that case.
			if (taskView != null) {
				ViewHelper.setAlpha(taskView, 0.5f);
			}
		} else {
			// Without todaySell, only the title changes to the task label and the tapped view is
			// set to half opacity. The pagers stay where they are.
			activity.titleName.setText("我的任务");
			ViewHelper.setAlpha(view, 0.5f);
		}
	}
}
