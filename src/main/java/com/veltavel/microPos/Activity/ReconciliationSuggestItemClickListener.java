/*
 * Fills the filter search box with the mobile number of the chosen suggestion and then hides the
 * suggestion list.
 */
package com.veltavel.microPos.Activity;

import android.view.View;
import android.widget.AdapterView;

class ReconciliationSuggestItemClickListener implements AdapterView.OnItemClickListener {

    final ReconciliationActivity.FilterClickListener parent;

    ReconciliationSuggestItemClickListener(ReconciliationActivity.FilterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(final AdapterView<?> parentView, View view, int position, long id) {

        parent.filterDialog.getCashierDialogSearch().setText(
                parent.activity.searchResults.get(position).mobile);
        // Places the cursor after the last character, so for an 11-digit number the selection
        // index is 11.
        parent.filterDialog.getCashierDialogSearch().setSelection(
                parent.activity.searchResults.get(position).mobile.length());
        parent.activity.searchListView.setVisibility(View.GONE);

    }
}
