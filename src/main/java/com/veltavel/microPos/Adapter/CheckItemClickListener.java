/*
 * Toggles one store in the store chooser's selection when its row is tapped. It reads and writes
 * the owner adapter's chosenStoreIds and chooseAll state directly. It repaints the row's icon and
 * title color to match, and reports the new selection through the owner's filterCallback after
 * each change.
 */
package com.veltavel.microPos.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.model.report2.StoreListResponse.StoreItem;

/**
 * 选择门店的点击事件
 */
class CheckItemClickListener implements View.OnClickListener {
    final StoreChooseAdapter owner;
    final View itemView;
    final StoreItem item;
    final ImageView icon;
    final TextView titleView;

    CheckItemClickListener(StoreChooseAdapter owner, View itemView, StoreItem item, ImageView icon, TextView titleView) {
        this.owner = owner;
        this.itemView = itemView;
        this.item = item;
        this.icon = icon;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        // The tap acts only while the row's tag still equals this listener's store id; if the tag
        // holds another id, nothing changes.
        if ((int) itemView.getTag() == item.id) {
            // Choosing or unchoosing a single store ends select-all mode, and the whole list is
            // redrawn to reflect that.
            if (owner.chooseAll) {
                owner.setchooseAll(false);
                owner.notifyDataSetChanged();
            }
            // An id already in the list is removed; otherwise it is added. The icon and title
            // color then switch between the normal and checked looks.
            if (owner.chosenStoreIds.contains(item.id)) {
                // The tag is an Integer object, so this calls the list's remove-by-value overload,
                // not remove-by-index.
                owner.chosenStoreIds.remove(itemView.getTag());
                icon.setBackgroundResource(R.mipmap.choose_normal);
                titleView.setTextColor(ResourceUtils.getColorResources(owner.context, R.color.text_color_black));
                owner.filterCallback.onFilterCount(owner.chosenStoreIds, 1);
            } else {
                owner.chosenStoreIds.add((int) itemView.getTag());
                icon.setBackgroundResource(R.mipmap.check_box);
                titleView.setTextColor(ResourceUtils.getColorResources(owner.context, R.color.color_0b9fff));
                owner.filterCallback.onFilterCount(owner.chosenStoreIds, 1);
            }
        }
    }
}
