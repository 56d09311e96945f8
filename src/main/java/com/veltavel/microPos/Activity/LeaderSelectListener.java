/*
 * Item-click handler that sends a picked EmployeeItem back to the calling screen under the extra
 * key team_lead_bean with RESULT_OK, then closes the selector.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;

import com.veltavel.microPos.staff.EmployeePageResponse.EmployeeItem;
import com.veltavel.microPos.callback.OnItemClickListener;

class LeaderSelectListener implements OnItemClickListener{

    final LeaderSelectorActivity activity;
    LeaderSelectListener(LeaderSelectorActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemClick(int postion, Object item) {

        // Items of any other type are ignored, and the selector stays open.
        if (item instanceof EmployeeItem) {
            Intent result = new Intent();
            result.putExtra("team_lead_bean", (EmployeeItem) item);
            activity.setResult(activity.RESULT_OK, result);
            activity.finish();
        }

    }
}
