/*
 * Runnable that ends both the pull-to-refresh state and the load-more state of the ranking list
 * view.
 */
package com.veltavel.microPos.Activity;

/**
 * 停止刷新和加载更多
 *
 */
class TaskRankingRefreshRunnable implements Runnable {

	final TaskRankingActivity activity;

	TaskRankingRefreshRunnable(TaskRankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
	}
}
