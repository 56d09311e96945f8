/*
 * Moves the store calendar pager one page forward on tap. It then sets timeView to the refresh
 * time and reloads the calendar data.
 */
package com.veltavel.microPos.Fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.Utils.DateTimeUtils;

class StoreCalendarClickListener implements View.OnClickListener {

    StoreCalendarClickListener(StoreFragment fragment, ViewPager pager, TextView timeView) {
        this.fragment = fragment;
        this.pager = pager;
        this.timeView = timeView;
    }

    final StoreFragment fragment;
    final ViewPager pager;
    final TextView timeView;

    @Override
    public void onClick(View view) {
        // From page 2 the target is 3, and no upper bound is checked in this method.
        int index = pager.getCurrentItem() + 1;
        fragment.setPagerCurrent(pager, index, true);
        timeView.setText(DateTimeUtils.getRefreshTime(fragment.context));
        fragment.getCalendarData();
    }
}
