/*
 * Backs a popup list of actions, one row per TabItem showing its icon resource and its
 * bottom-content text. Each row is inflated from action_popup_item only once. The row's child
 * views are cached in an ActionViewHolder stored in the row's tag, so a reused row skips the view
 * lookups.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.menu.TabItem;

import java.util.List;

public class ActionPopupAdapter extends BaseAdapter {
    private Context context;
    private List<TabItem> items;

    public ActionPopupAdapter(Context context, List<TabItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the popup shows no rows rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public TabItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActionViewHolder holder = null;
        if (convertView == null) {
            holder = new ActionViewHolder();
            // Passing the parent with attachToRoot false applies the layout's params without
            // adding the row to the parent; the list adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.action_popup_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_action_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_action_title);
            convertView.setTag(holder);
        } else {
            holder = (ActionViewHolder) convertView.getTag();
        }
        // Both widgets are set on every call, because a reused row still shows the icon and text
        // of the item it held before.
        holder.icon.setImageResource(items.get(position).getIcon());
        holder.title.setText(items.get(position).getBottomContent());
        return convertView;
    }

    class ActionViewHolder {
        ImageView icon;
        TextView title;
    }
}
