/*
 * Opens TaskDetailsActivity for a tapped task. It copies the task's taskId, taskType and
 * numOrMoney into the Bundle under those same key names.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;

import com.veltavel.microPos.Activity.TaskDetailsActivity;
import com.veltavel.microPos.callback.OnItemClickListener;
import com.veltavel.microPos.model.task.TaskListResponse;

class TaskListItemClickListener implements OnItemClickListener {

    TaskListItemClickListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    final TaskListFragment fragment;

    @Override
    public void onItemClick(int position, Object object) {
        // The clicked object must be a TaskListResponse.TaskItem, and the position argument is not
        // used.
        TaskListResponse.TaskItem taskItem = (TaskListResponse.TaskItem) object;
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskItem.taskId);
        bundle.putInt("taskType", taskItem.taskType);
        bundle.putInt("numOrMoney", taskItem.numOrMoney);
        fragment.openActivity(TaskDetailsActivity.class, bundle);
    }
}
