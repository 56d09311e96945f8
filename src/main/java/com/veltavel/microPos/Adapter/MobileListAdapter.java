/*
 * Shows contacts as rows of mobile numbers, one row per entry of the held list, reusing row views
 * through a holder stored in each row's tag; refreshData swaps in a new list and makes the list
 * view redraw.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.entity.order.ContactsResponse;

import java.util.List;

public class MobileListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private Context context;

    private List<ContactsResponse.Contact> items;

    public MobileListAdapter(Context context,List<ContactsResponse.Contact> items){
        this.items = items;
        this.context = context;
        // The inflater is looked up once here and reused for every new row in getView.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the contact's mobile string, not the contact, so a caller reading the selected item
     * gets the number itself.
     */
    @Override
    public String getItem(int position) {
        return items.get(position).mobile;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MobileViewHolder viewHolder = null;
        // A row is inflated and its holder tagged only when no recycled view is given; otherwise
        // the tagged holder spares a second findViewById.
        if(convertView == null){
            viewHolder = new MobileViewHolder();
            convertView = inflater.inflate(R.layout.list_item_layout,null);
            viewHolder.mobileText = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (MobileViewHolder) convertView.getTag();
        }
        viewHolder.mobileText.setText(items.get(position).mobile);
        return convertView;
    }

    /**
     * Replaces the list reference, then notifies so getCount and getView read the new list.
     */
    public void refreshData(List<ContactsResponse.Contact> items ){
        this.items  = items;
        this.notifyDataSetChanged();
    }

    static class MobileViewHolder{
        TextView mobileText;
    }
}
