/*
 * Scrolls the city list to the adapter's row for the touched index letter; a position of -1 means
 * no row matches, and the list stays where it is.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.MyLetterSortView;

class StoreCityLetterListener implements MyLetterSortView.OnTouchingLetterChangedListener {

    final StoreCityChooseActivity activity;

    StoreCityLetterListener(StoreCityChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = activity.cityAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            activity.cityListView.setSelection(position);
        }
    }
}
