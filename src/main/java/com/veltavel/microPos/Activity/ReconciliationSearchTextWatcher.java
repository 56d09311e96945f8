/*
 * Drives the suggestion list under the filter search box. On each text change it bumps the
 * activity's pageSize. A non-blank trimmed keyword then starts searchNewWork and shows the list,
 * while blank text hides it.
 */
package com.veltavel.microPos.Activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ReconciliationSearchTextWatcher implements TextWatcher {

    final ReconciliationActivity.FilterClickListener parent;

    ReconciliationSearchTextWatcher(ReconciliationActivity.FilterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The counter grows on every change, blank text included; typing "ab" and then deleting
        // both characters leaves it four higher.
        parent.activity.pageSize++;

        String keyword = s.toString().trim();
        if("".equals(keyword)){
            parent.activity.searchListView.setVisibility(View.GONE);
        } else {
            parent.activity.searchNewWork(keyword, parent.activity.pageSize);
            parent.activity.searchListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
