/*
 * Feeds a ListView-style widget with store logos and names from a list given to setData. Each row
 * is inflated once, and its views are kept in a holder stored as the view's tag, so a recycled
 * convertView skips both inflation and lookups. getItem returns a placeholder, so callers fetch a
 * store with getData.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.entity.order.StoreDetail;

import java.util.List;

public class StoreSelectorAdapter extends BaseAdapter {

    private Context context;
    private List<StoreDetail> storeList;

    public StoreSelectorAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        // With no list set, the adapter reports zero rows, so it can be attached before setData is
        // called.
        return (storeList == null) ? 0 : storeList.size();
    }

    public StoreDetail getData(int position){
        // Returns null when no list is set or position is not below the list size.
        return (storeList != null && storeList.size() > position) ? storeList.get(position) : null;
    }

    @Override
    public Object getItem(int i) {
        return "";
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreSelectorViewHolder holder;
        // A null convertView means a new row: inflate it and cache its views in a holder;
        // otherwise reuse the holder from the tag.
        if (convertView == null)
        {
            holder = new StoreSelectorViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.store_selector_item, null);
            holder.logoImage = (CircleImageView) convertView.findViewById(R.id.iv_store_selector);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_store_selector);
            // 存放于tag中
            convertView.setTag(holder);
        }
        else {
            holder = (StoreSelectorViewHolder) convertView.getTag();
        }
        ImageLoaderUtils.disPlayImage(storeList.get(position).storeLogo,holder.logoImage);
        String storeName = storeList.get(position).storeName;
        // The pattern "\\t" is a regex matching a tab, so every tab in the name is removed before
        // display.
        storeName = storeName.replaceAll("\\t", "");
        holder.nameText.setText(storeName);
        return convertView;
    }

    public void setData(List<StoreDetail> list) {
        // Keeps the caller's list reference and does not notify, so the caller must call
        // notifyDataSetChanged for the widget to redraw.
        this.storeList = list;
    }

    class StoreSelectorViewHolder {
        CircleImageView logoImage;
        TextView nameText;
    }

}
