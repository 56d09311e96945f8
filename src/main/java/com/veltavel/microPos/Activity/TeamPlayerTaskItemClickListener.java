/*
 * Opens task details for a tapped task item and copies its taskId, taskType and numOrMoney into
 * the bundle under keys of the same names.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;

class TeamPlayerTaskItemClickListener implements com.veltavel.microPos.callback.OnItemClickListener {
    final TeamPlayerDetailsActivity activity;

    TeamPlayerTaskItemClickListener(TeamPlayerDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, Object model) {
        // The cast runs before the null check: a null model casts without error and is then
        // skipped, while a model of another type throws ClassCastException here.
        com.veltavel.microPos.model.task.TaskListResponse.TaskItem item = (com.veltavel.microPos.model.task.TaskListResponse.TaskItem) model;
        if (model != null) {
            Bundle bundle = new Bundle();
            bundle.putString("taskId", item.taskId);
            bundle.putInt("taskType", item.taskType);
            bundle.putInt("numOrMoney", item.numOrMoney);
            activity.openActivity(TaskDetailsActivity.class, bundle);
        }
    }
}
