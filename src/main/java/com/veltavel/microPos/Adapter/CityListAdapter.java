/*
 * Backs a sectioned list that shows one level of a region tree at a time: provinces, cities or
 * areas. Callers pick the level with setCityType and supply the matching list through the
 * updateListView methods. Every count, item and row lookup then switches on that level. Rows are
 * grouped by the first pinyin letter, and getView decides whether to show a group header by
 * passing through getSectionForPosition and then getPositionForSection.
 */
package com.veltavel.microPos.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.entity.order.RegionTree;

import java.util.List;

/**
 * 省市区列表 适配器
 *
 */
@SuppressLint("DefaultLocale")
public class CityListAdapter extends BaseAdapter implements SectionIndexer{
	private Context context = null;
	/**
	 * Holds the current level. It starts at 0, which matches no level, so getCount returns 0 until
	 * setCityType is called with 1, 2 or 3.
	 */
	private int cityType = 0 ;
	private int LEVEL_PROVINCE = 1;
	private int LEVEL_CITY = 2;
	private int LEVEL_AREA = 3;

	private List<RegionTree.Province> provinces;
	private List<RegionTree.Province.City> cities;
	private List<RegionTree.Province.City.Area> areas;

	public CityListAdapter(Context context) {
		super();
		this.context = context;
	}

	public int getCityType() {
		return cityType;
	}

	/**
	 * Returns the size of the list for the current level. It returns 0 when that list is null or
	 * empty, or when the level is unknown.
	 */
	public int getCount() {

		if ((cityType == LEVEL_PROVINCE ) && provinces != null && provinces.size() > 0) {
			return provinces.size();
		}

		if ((cityType == LEVEL_CITY ) && cities != null && cities.size() > 0) {
			return cities.size();
		}

		if ((cityType == LEVEL_AREA ) && areas != null && areas.size() > 0) {
			return areas.size();
		}

		return 0 ;
	}

	/**
	 * Assumes the list for the current level has already been set. An unknown level yields null.
	 */
	public Object getItem(int paramInt) {

		if (cityType == LEVEL_PROVINCE ) {
			return provinces.get(paramInt);
		}

		if (cityType == LEVEL_CITY) {
			return cities.get(paramInt);
		}

		if (cityType == LEVEL_AREA) {
			return areas.get(paramInt);
		}
		return null;
	}

	public long getItemId(int paramInt) {
		return 0;
	}

	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String pinyinName = "";

			if (cityType == LEVEL_PROVINCE) {
				pinyinName = provinces.get(i).province_firstpy;
			} else if (cityType == LEVEL_CITY) {
				pinyinName = cities.get(i).city_firstpy;
			} else if (cityType == LEVEL_AREA) {
				pinyinName = areas.get(i).area_firstpy;
			}

			if (pinyinName.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the row's first pinyin character as an int, which is used as the section key.
	 */
	public int getSectionForPosition(int paramInt) {
		if (cityType == LEVEL_PROVINCE ) {
			return provinces.get(paramInt).province_firstpy.charAt(0);
		} else if (cityType == LEVEL_CITY) {
			return cities.get(paramInt).city_firstpy.charAt(0);
		} else if (cityType == LEVEL_AREA) {
			return areas.get(paramInt).area_firstpy.charAt(0);
		}
		return 0;
	}

	public Object[] getSections() {
		return null;
	}

	static class CityViewHolder {
		TextView groupTitle;
		TextView columnTitle;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		    CityViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.city_select_city_item, null);
			holder = new CityViewHolder() ;
			holder.groupTitle = (TextView) convertView
					.findViewById(R.id.group_title);
			holder.columnTitle = (TextView) convertView
					.findViewById(R.id.column_title);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		String title = "" ;
		String firstPY = "" ;

		if (cityType == LEVEL_PROVINCE ) {
			RegionTree.Province mRegionTree = provinces.get(position);
			title = mRegionTree.province_name ;
			firstPY = mRegionTree.province_firstpy ;
		} else if (cityType == LEVEL_CITY) {
			RegionTree.Province.City city = cities.get(position);
			title = city.city_name ;
			firstPY = city.city_firstpy ;
		} else if (cityType == LEVEL_AREA) {
			RegionTree.Province.City.Area area = areas.get(position);
			title = area.area_name ;
			firstPY = area.area_firstpy ;
		}

		holder.columnTitle.setText(title);

		// The header is shown only on the first row that carries its initial. With initials A, A,
		// B, row 1 maps to 'A', whose first row is 0, so row 1's header is hidden. Groups stay
		// together only if the list is ordered by initial.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.groupTitle.setVisibility(View.VISIBLE);
			holder.groupTitle.setText(firstPY);
		} else {
			holder.groupTitle.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setCityType(int paramInt) {
		cityType = paramInt;
	}

	/**
	 * 区县
	 * @param localList
	 */
	public void updateListViewArea(List<RegionTree.Province.City.Area> localList) {
		areas = localList;
		notifyDataSetChanged();
	}

	/**
	 * 市
	 * @param localList
	 */
	public void updateListViewCity(List<RegionTree.Province.City> localList) {
		cities = localList;
		notifyDataSetChanged();
	}

	/**
	 * 省
	 * @param localList
	 */
	public void updateListViewProvince(List<RegionTree.Province> localList) {
		provinces = localList;
		notifyDataSetChanged();
	}
}
