/*
 * Builds a full-screen popup whose list shows TabItem entries through ActionPopupAdapter, dropped
 * below an anchor view. The constructor inflates the layout, registers a click listener on the
 * whole content view and an item-click listener on the list, and creates the adapter over an empty
 * list that the popup keeps owning. setData later appends into that same list and refreshes the
 * adapter. Callers register an ItemSelectorListener, then show the popup with showAtDropDownCenter
 * and close it with dismissPopup.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.Adapter.ActionPopupAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DisplayUtils;
import com.veltavel.microPos.menu.TabItem;

import java.util.ArrayList;
import java.util.List;

public class ActionPopupWindow extends PopupWindow {
    private Context context;
    private ListView listView;
    private ActionPopupAdapter adapter;
    /**
     * Backing list shared with the adapter. It is filled in place and never replaced, so the
     * adapter always sees its changes.
     */
    List<TabItem> items;
    public ItemSelectorListener OnItemSelectorListener;

    public interface ItemSelectorListener {
        void itemSelector(int position, TabItem data);
    }

    public ActionPopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();

    }

    private void initView() {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // Android versions; the transparent color keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        View contentView = LayoutInflater.from(context).inflate(R.layout.action_popup_layout, null);
        contentView.setOnClickListener(new DismissClickListener(this));
        listView = (ListView) contentView.findViewById(R.id.lv_action);
        listView.setOnItemClickListener(new ItemSelectorClickListener(this));
        initAdapter();
        setContentView(contentView);
        // Width and height are the full screen size taken from the application instance, so the
        // content view and its click listener cover the whole screen.
        setWidth(DisplayUtils.getScreenWidth(MicroApplication.getInstance()));
        setHeight(DisplayUtils.getScreenHeight(MicroApplication.getInstance()));
    }

    private void initAdapter() {
        items = new ArrayList<>();
        adapter = new ActionPopupAdapter(context, items);
        listView.setAdapter(adapter);
    }

    /**
     * Appends rather than replaces, so calling this twice with the same three items leaves six
     * rows. A null argument is ignored.
     */
    public void setData(List<TabItem> items) {
        if (items != null && this.items != null && adapter != null) {
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * For callers that changed TabItem objects already held in the list.
     */
    public void notifyData(){
        adapter.notifyDataSetChanged();
    }

    public void showAtDropDownCenter(View anchor) {
        if (this != null && !isShowing()) {
            // Shows below the anchor with no horizontal shift and a negative y offset, which pulls
            // the popup up by the common_measure_10dp dimension.
            showAsDropDown(anchor, 0, -(int) context.getResources().getDimension(R.dimen.common_measure_10dp));
        }
    }

    public void dismissPopup() {
        if (this != null && isShowing()) {
            dismiss();
        }
    }

    public void setOnItemSelectorListener(ItemSelectorListener OnItemSelectorListener) {
        this.OnItemSelectorListener = OnItemSelectorListener;
    }

}
