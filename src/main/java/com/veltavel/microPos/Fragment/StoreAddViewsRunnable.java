/*
 * Fills the store fragment's taskFlipper with views built from task logs, then makes taskParent
 * visible. Every list item must be a TaskLogResponse.TaskLog, or the cast fails.
 */
package com.veltavel.microPos.Fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.veltavel.microPos.entity.order.TaskLogResponse;

import java.util.List;

class StoreAddViewsRunnable implements Runnable {

    StoreAddViewsRunnable(StoreFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    final StoreFragment fragment;
    final List items;

    @Override
    public void run() {
        // A single item is added twice so the flipper still has something to switch to
        if (items.size() == 1) {
            // The two views are built separately because one View cannot be added to two parents.
            // Unlike the views in the loop, they keep their default layout params.
            View child = fragment.createTaskView((TaskLogResponse.TaskLog) items.get(0));
            View copy = fragment.createTaskView((TaskLogResponse.TaskLog) items.get(0));
            fragment.taskFlipper.addView(child);
            fragment.taskFlipper.addView(copy);
        } else {
            // An empty list adds no views here, yet taskParent is still made visible below.
            for (Object item : items) {
                View child = fragment.createTaskView((TaskLogResponse.TaskLog) item);
                child.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                fragment.taskFlipper.addView(child);
            }
        }
        fragment.taskParent.setVisibility(View.VISIBLE);
    }
}
