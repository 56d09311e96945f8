/*
 * Shows store notices in a ListView, one row per Notice from a list passed in at construction.
 * getView reuses cached views through the row tag and fills in the logo, the description and a
 * relative time, hiding the member text. notifyStoreData swaps the list's contents and asks the
 * view to redraw.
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
import com.veltavel.microPos.Utils.DateTimeUtils;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.entity.order.NoticeResponse.Notice;

import java.util.List;

/**
 * 店铺公告适配器
 *
 */
public class StoreAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list object itself is kept, not a copy, so notifyStoreData clears and refills
	 * that same list.
	 */
	private List<Notice> stores;

	public StoreAdapter(Context context,List<Notice> stores) {
		this.stores = stores;
		this.context = context;
	}

	@Override
	public int getCount() {
		return stores == null ? 0 : stores.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StoreViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.store_adapter_item, null);
			holder = new StoreViewHolder();
			holder.pictureView = (ImageView)convertView.findViewById(R.id.store_adapter_cicrle);
			holder.nameView = (TextView)convertView.findViewById(R.id.store_adapter_name);
			holder.memberView = (TextView)convertView.findViewById(R.id.store_adapter_member);
			holder.timeView = (TextView)convertView.findViewById(R.id.store_adapter_time);
			convertView.setTag(holder);
		}else {
			holder = (StoreViewHolder)convertView.getTag();
		}
		
		ImageLoaderUtils.disPlayImage(stores.get(position).logoUrl, holder.pictureView);
		
		holder.nameView.setText(stores.get(position).desc);
		holder.timeView.setText(DateTimeUtils.date2CurrentDistance(stores.get(position).time));
		// Set on each call since the row may be recycled; every notice hides the member text and
		// shows the time.
		holder.memberView.setVisibility(View.GONE);
		holder.timeView.setVisibility(View.VISIBLE);
		return convertView;
	}
	
	public void notifyStoreData(List<Notice> list) {
		// A null or empty list is ignored, so the rows already shown stay on screen rather than
		// being cleared.
		if (list == null || list.size() == 0) return ;
		stores.clear();
		stores.addAll(list);
		notifyDataSetChanged();
	}

    private class StoreViewHolder {
    	ImageView pictureView;
    	TextView  nameView;
    	TextView  memberView;
    	TextView  timeView;
	}
}
