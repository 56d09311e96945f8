/*
 * Hides the suggestion list when the click comes while the list is visible; in any other state the
 * click does nothing.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class ReconciliationSuggestHideListener implements View.OnClickListener {

    final ReconciliationActivity.FilterClickListener parent;

    ReconciliationSuggestHideListener(ReconciliationActivity.FilterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if(parent.activity.searchListView.getVisibility() == View.VISIBLE){

            parent.activity.searchListView.setVisibility(View.GONE);
        }
    }
}
