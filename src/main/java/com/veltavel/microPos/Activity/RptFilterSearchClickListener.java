package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * Search button path. It does the same reset as the keyboard action but reads the keyword from
 * searchEdit.
 */
class RptFilterSearchClickListener implements View.OnClickListener {

    final RptFilterActivity activity;

    RptFilterSearchClickListener(RptFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.adapter.cleanChooseArray();
        if (activity.savedFilter != null) {
            activity.savedFilter.storeIds = "";
        }
        // A search starts again at the first page, so its rows replace the list.
        activity.pageIndex = 1;
        activity.searchKeyword = activity.searchEdit.getText().toString().trim();
        activity.getStoreQueryList();
        activity.closeInputMethod();
    }
}
