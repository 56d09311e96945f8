/*
 * Builds the swipe menu for each reconciliation row with a single refund item. The item has an
 * orange-red background and a white title, and its width and title size come from dimension
 * resources.
 */
package com.veltavel.microPos.Activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;

class SwipeMenuBuilder implements SwipeMenuCreator{

    final ReconciliationActivity activity;
    SwipeMenuBuilder(ReconciliationActivity activity){
        this.activity=activity;
    }
    @Override
    public void create(SwipeMenu menu) {
        // This is the only item added, so it has index 0, the index SwipeMenuClickListener checks
        // to open the refund dialog.
        SwipeMenuItem item = new SwipeMenuItem(activity);
        item.setBackground(new ColorDrawable(Color.rgb(248, 90, 47)));
        // The dimension value is truncated to an int before it is used as the width.
        item.setWidth((int) ResourceUtils.getDimensResources(
                activity.context, R.dimen.common_measure_130dp));
        item.setTitle(ResourceUtils.getStringResources(activity.context, R.string.str_receiptinfo_refund));
        item.setTitleSize((int) ResourceUtils.getDimensResources(activity.context,
                R.dimen.font_18px));
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);
    }
}
