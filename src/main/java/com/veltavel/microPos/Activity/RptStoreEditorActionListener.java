/*
 * Handles the keyboard action on the store report search box. The raw, untrimmed text is always
 * stored as keyword. On the search action showKeyboark runs and the list is requested again from
 * page 1 with the activity's stored ids, time range and sort settings.
 */
package com.veltavel.microPos.Activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RptStoreEditorActionListener implements TextView.OnEditorActionListener {

    final RptStoreActivity activity;

    RptStoreEditorActionListener(RptStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {

        activity.keyword = v.getText().toString();
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            activity.showKeyboark();
            activity.pageIndex = 1;
            activity.getStoreList(activity.storeIds, activity.keyword, activity.timeType, activity.startTime,
                    activity.endTime, activity.sortType, activity.getIsAsc(activity.ascending));
            return true;
        }
        return false;
    }
}
