package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the task ranking screen, passing the type fixed at construction as an int extra named
 * type.
 */
class TeamMineProfitTaskListener implements android.view.View.OnClickListener {
    final TeamMineProfitActivity activity;
    final int type;

    TeamMineProfitTaskListener(TeamMineProfitActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        activity.openActivity(TaskRankingActivity.class, bundle);
    }
}
