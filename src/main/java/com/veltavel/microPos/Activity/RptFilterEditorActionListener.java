/*
 * Handles the keyboard action on the store search field. Every action stores the trimmed text as
 * searchKeyword. Only the search action clears the chosen stores, reloads the store list from the
 * first page and closes the input method.
 */
package com.veltavel.microPos.Activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RptFilterEditorActionListener implements TextView.OnEditorActionListener {

    final RptFilterActivity activity;

    RptFilterEditorActionListener(RptFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        activity.searchKeyword = v.getText().toString().trim();

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            activity.adapter.cleanChooseArray();
            // When a saved filter exists, its storeIds string is emptied as well as the adapter's
            // chosen items.
            if (activity.savedFilter != null) {
                activity.savedFilter.storeIds = "";
            }
            // A search starts again at the first page, so its rows replace the list.
            activity.pageIndex = 1;
            activity.getStoreQueryList();

            activity.closeInputMethod();
            return true;
        }

        return false;
    }
}
