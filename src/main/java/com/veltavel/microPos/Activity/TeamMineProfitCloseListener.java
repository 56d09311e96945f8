/*
 * Click handler that only finishes the profit activity, which closes that screen.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class TeamMineProfitCloseListener implements android.view.View.OnClickListener {
    final TeamMineProfitActivity activity;

    TeamMineProfitCloseListener(TeamMineProfitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
