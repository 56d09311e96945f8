/*
 * Starts RptTaskDetailsActivity when a task row is tapped, putting the task's taskId into a Bundle
 * under the key taskId and attaching that Bundle to the Intent. The adapter's context creates the
 * Intent and starts the activity.
 */
package com.veltavel.microPos.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltavel.microPos.Activity.RptTaskDetailsActivity;
import com.veltavel.microPos.model.report2.TaskListResponse.TaskListData.TaskItem;

class UnderwayTaskClickListener implements View.OnClickListener {
    final UnderwayTaskAdapter adapter;
    final TaskItem task;


    UnderwayTaskClickListener(UnderwayTaskAdapter adapter, TaskItem task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, RptTaskDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("taskId", task.taskId);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
