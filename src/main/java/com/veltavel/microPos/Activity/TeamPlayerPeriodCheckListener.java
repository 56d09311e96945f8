/*
 * Switches the player detail sales period with a radio group. Each known button sets dayRange to
 * 7, 30 or 90, updates the sales label to match, and reloads through inintNetWork.
 */
package com.veltavel.microPos.Activity;

import android.widget.RadioGroup;

import com.veltavel.microPos.R;

class TeamPlayerPeriodCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final TeamPlayerDetailsActivity activity;

    TeamPlayerPeriodCheckListener(TeamPlayerDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Buttons map by position: left is 7, center is 30 and right is 90. Any other id changes
        // nothing and triggers no reload.
        switch (checkedId) {
            case R.id.rg_left:
                activity.dayRange = 7;
                activity.saleTimeText.setText("7天销售额：");
                // dayRange is set before inintNetWork is called, so anything that call reads from
                // dayRange sees the new value.
                activity.inintNetWork();
                break;
            case R.id.rg_right:
                activity.dayRange = 90;
                activity.saleTimeText.setText("90天销售额：");
                activity.inintNetWork();
                break;
            case R.id.rg_center:
                activity.dayRange = 30;
                activity.saleTimeText.setText("30天销售额：");
                activity.inintNetWork();
                break;
        }
    }
}
