/*
 * Shows a list of stores with a check mark on each row and keeps the ids of the chosen stores,
 * sending the chosen list to a FilterCountListener when the selection is reset or preloaded.
 * setListStore supplies the rows and clears the selection. setListStoreIntent preloads ids from a
 * filter's comma-separated storeIds. setchooseAll makes each row drawn afterwards add its own id.
 * getView draws each row and gives its click handler this adapter, the row view and its widgets.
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
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.callback.FilterCountListener;
import com.veltavel.microPos.model.report2.ReportFilter;
import com.veltavel.microPos.model.report2.StoreListResponse.StoreItem;

import java.util.ArrayList;
import java.util.List;

public class StoreChooseAdapter extends BaseAdapter {

	Context context;

	/**
	 * getView checks whether each row's store id is in this list to pick the row's check image and
	 * text color.
	 */
	ArrayList<Integer> chosenStoreIds = new ArrayList<Integer>();

	private List<StoreItem> stores;

	FilterCountListener filterCallback;

	private final int viewTypeCount = 1;
	
	/**
	 * While true, each row drawn by getView adds its store id and shows as checked, so the
	 * selection grows as rows are drawn and not all at once.
	 */
	boolean chooseAll = false;

	public StoreChooseAdapter(Context context, FilterCountListener l) {
		this.context = context;
		this.filterCallback = l;
	}

	public void cleanChooseArray() {
		chosenStoreIds.removeAll(chosenStoreIds);
		filterCallback.onFilterCount(chosenStoreIds, 0);
	}

	@Override
	public int getCount() {
		// With no list set the count is 0, so the list asks getView for no rows and stores is
		// never read while null.
		if (stores != null && stores.size() > 0) {
			return stores.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<StoreItem> getListStore() {
		return stores;
	}
	
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		view = LayoutInflater.from(context).inflate(
				R.layout.report_filter_adapter, null);
		TextView name = (TextView) view
				.findViewById(R.id.tv_reposrt_store_name);
		final ImageView chooseImg = (ImageView) view
				.findViewById(R.id.img_report_choose);

		StoreItem store = stores.get(position);
		

		// Rows that are not chosen only get the normal image, and their text color is left as the
		// layout sets it.
		if (chosenStoreIds.contains(store.id)) {
			chooseImg.setBackgroundResource(R.mipmap.check_box);
			name.setTextColor(ResourceUtils.getColorResources(
					context, R.color.color_0b9fff));
		} else {
			chooseImg.setBackgroundResource(R.mipmap.choose_normal);
		}

		if (store != null) {
			name.setText(store.shortName);
		}

		view.setTag(store.id);

		view.setOnClickListener(new CheckItemClickListener(this, view, store,
				chooseImg, name));
		
		// This block runs after the click listener is set, so a choose-all row still toggles
		// through CheckItemClickListener.
		if(chooseAll == true && (Integer) view.getTag() == store.id){
			if(!chosenStoreIds.contains(store.id)){
				chosenStoreIds.add((Integer) view.getTag());
			}
			chooseImg.setBackgroundResource(R.mipmap.check_box);
			name.setTextColor(ResourceUtils.getColorResources(
					context, R.color.color_0b9fff));
		}

		return view;
	}

	public void setListStore(List<StoreItem> store) {
		this.stores = store;
		chosenStoreIds.removeAll(chosenStoreIds);
		filterCallback.onFilterCount(chosenStoreIds, 0);
		
	}

	public void setListStoreIntent(ReportFilter filter){
		String storeIds = filter.storeIds;
		String[] sids;
		// A null or empty storeIds leaves the selection unchanged. Otherwise "3,7" adds 3 and then
		// 7, and the listener is told after each add. A part that is not an integer makes parseInt
		// throw.
		if(storeIds != null && !storeIds.equals("")){
			sids = storeIds.split(",");
			for(int i=0;i<sids.length;i++){
				chosenStoreIds.add(Integer.parseInt(sids[i]));
				filterCallback.onFilterCount(chosenStoreIds, 0);
			}
		}
	}
	
	/**
	 * Clears the selection without telling the listener. With isChoose true, rows add their ids
	 * again as getView redraws them.
	 */
	public void setchooseAll(boolean isChoose){
		this.chooseAll = isChoose;
		chosenStoreIds.removeAll(chosenStoreIds);
	}
	
}
