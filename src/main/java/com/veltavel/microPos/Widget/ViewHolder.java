/*
 * Caches the child views of one inflated adapter row. getViewHolder inflates a new row and tags it
 * with its holder when convertView is null; otherwise it returns the holder stored in the recycled
 * view's tag. getView looks each id up once and serves later calls from the SparseArray.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {

	private View convertView;
	private final SparseArray<View> views;

	public ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		views = new SparseArray<View>();
		convertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		convertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象
	 */
	public static ViewHolder getViewHolder(View convertView, Context context,
			ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// A recycled view must have been created by this class, since its tag is cast straight to
		// ViewHolder.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	/**
	 * 通过viewId获取控件
	 */
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked cast: if the caller's expected type doesn't match the view, a
		// ClassCastException is thrown where the result is assigned.
		return (T) view;
	}

}
