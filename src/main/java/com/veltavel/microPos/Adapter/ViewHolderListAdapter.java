/*
 * Generic base for list adapters: a subclass supplies a row layout id and implements convert to
 * fill a ViewHolder for one item. getView gets the holder through ViewHolder.getViewHolder, passes
 * it to convert and returns its view, while addAll, clear, setList and getList manage the backing
 * list.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltavel.microPos.Widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装了ViewHolder的通用适配器
 */
public abstract class ViewHolderListAdapter<T> extends BaseAdapter {
	
	private List<T> list;
	protected Context context;
	private int layoutId;
	
	public ViewHolderListAdapter(Context context, int layoutId){
		// Starts with an empty ArrayList, so addAll and clear have a list to change.
		init(context, layoutId, new ArrayList<T>());
	}
	
	public ViewHolderListAdapter(Context context, int layoutId, List<T> list){
		init(context, layoutId, list);
	}
	
	private void init(Context context, int layoutId, List<T> list){
		this.list = list;
		this.context = context;
		this.layoutId = layoutId;
	}

	protected abstract void convert(ViewHolder holder, T t);
	
	/**
	 * 添加多个项目
	 */
	public void addAll(List<T> list){
		if(list != null){
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * 清空列表
	 */
	public void clear(){
		this.list.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.list == null? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<T> getList() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.getViewHolder(convertView, context, parent, layoutId, position);
        convert(holder, list.get(position));
        return holder.getConvertView();
	}

	/**
	 * Replaces the reference without notifying the list view.
	 */
	public void setList(List<T> list) {
		this.list = list;
	}

}
