/*
 * Starts a fresh employee search when the keyboard's search action fires. It stores the typed text
 * as the fragment's keyword and fetches again from the first page.
 */
package com.veltavel.microPos.Fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EmployeeManagerSearchEditorActionListener implements TextView.OnEditorActionListener {

    EmployeeManagerSearchEditorActionListener(EmployeeManagerFragment fragment) {
        this.fragment = fragment;
    }

    final EmployeeManagerFragment fragment;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.keyword = v.getText().toString();
            fragment.showKeyboark();
            // Setting pageIndex to 1 and clearing employees means the list is empty and at page 1
            // before getStoreCouponList runs.
            fragment.pageIndex = 1;
            fragment.employees.clear();
            fragment.getStoreCouponList();
            result = true;
        }
        // Returns true only for the search action, which marks it handled; any other action
        // returns false and keeps its default handling.
        return result;
    }
}
