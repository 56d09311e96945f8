/*
 * Fills a ListView with an employee sales ranking: a fixed header row at position 0, then one row
 * per EmployeeSalesItem. Each item row shows a medal or rank number, the name, the gold total, the
 * finished task count and the sales amount. The list comes in through a constructor or is swapped
 * with addList, which refreshes the view. Header and item rows use separate layouts, told apart by
 * getItemViewType, so ListView only hands back a recycled view of the row's own type.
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
import com.veltavel.microPos.model.task.EmployeeSalesListResponse;

import java.util.ArrayList;

public class TaskRankingAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<EmployeeSalesListResponse.EmployeeSalesItem> list;
    private final int typeHead = 0;
    private final int typeItem = 1;

    /**
     * Replaces the list reference rather than appending to it.
     */
    public void addList(ArrayList<EmployeeSalesListResponse.EmployeeSalesItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public TaskRankingAdapter(Context context) {
        init(context, new ArrayList<EmployeeSalesListResponse.EmployeeSalesItem>());
    }

    public TaskRankingAdapter(Context context, ArrayList<EmployeeSalesListResponse.EmployeeSalesItem> list) {
        init(context, list);
    }


    /**
     * Shared by both constructors. The one-argument form starts with an empty list, so only the
     * header row shows until addList is called.
     */
    public void init(Context context, ArrayList<EmployeeSalesListResponse.EmployeeSalesItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The header plus one row per item: 3 items give 4 rows.
        return (list.size() + 1);
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public int getViewTypeCount() {

        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is always the header, and every later position is an item row.
        if (position == 0) {
            return typeHead;
        }
        return typeItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        TaskRankingViewHolder holder = null;
        // A holder is created for the header too but never stored, because the header layout has
        // no fields to fill. Only item rows carry a holder in their tag.
        if (convertView == null) {
            holder = new TaskRankingViewHolder();
            if (type == typeHead) {
                convertView = LayoutInflater.from(context).inflate(R.layout.task_ranking_item_head, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.task_ranking_item, null);
                holder.iv_ranking_item = (ImageView) convertView.findViewById(R.id.iv_ranking_item);
                holder.tv_ranking_item_rank = (TextView) convertView.findViewById(R.id.tv_ranking_item_rank);
                holder.tv_ranking_item_name = (TextView) convertView.findViewById(R.id.tv_ranking_item_name);
                holder.tv_ranking_item_gold = (TextView) convertView.findViewById(R.id.tv_ranking_item_gold);
                holder.tv_ranking_item_task = (TextView) convertView.findViewById(R.id.tv_ranking_item_task);
                holder.tv_balance_item_task = (TextView) convertView.findViewById(R.id.tv_balance_item_task);
                convertView.setTag(holder);
            }
        } else {
            // A recycled header needs no setup, so holder stays null for it and is not read below.
            if (type == typeItem) {
                holder = (TaskRankingViewHolder) convertView.getTag();
            }
        }

        if (type == typeItem) {
            // Position 1 maps to list index 0 because of the header.
            EmployeeSalesListResponse.EmployeeSalesItem item = list.get(position - 1);
            // Ranks 1–3 use medal images and ranks above 3 show the number, as in
            // TaskEmployeeRankAdapter.
            switch (item.sort) {
                case 1:
                    holder.iv_ranking_item.setImageResource(R.mipmap.task_ranking_gold);
                    setDisplayImg(true,holder.iv_ranking_item,holder.tv_ranking_item_rank);
                    break;
                case 2:
                    holder.iv_ranking_item.setImageResource(R.mipmap.task_ranking_silver);
                    setDisplayImg(true,holder.iv_ranking_item,holder.tv_ranking_item_rank);
                    break;
                case 3:
                    holder.iv_ranking_item.setImageResource(R.mipmap.task_ranking_copper);
                    setDisplayImg(true,holder.iv_ranking_item,holder.tv_ranking_item_rank);
                    break;
                default:
                    setDisplayImg(false,holder.iv_ranking_item,holder.tv_ranking_item_rank);
                    holder.tv_ranking_item_rank.setText(item.sort+"");
                    break;
            }

            holder.tv_ranking_item_name.setText(item.empName);
            // totalGold and finishTaskNums are passed straight to setText, while salesMoney is
            // turned into text by concatenating an empty string.
            holder.tv_ranking_item_gold.setText(item.totalGold);
            holder.tv_ranking_item_task.setText(item.finishTaskNums);
            holder.tv_balance_item_task.setText(item.salesMoney+"");

        }
        return convertView;
    }

    /**
     * Exactly one of the image and the rank text is visible; INVISIBLE keeps the hidden view's
     * space, so the row does not shift.
     */
    public void setDisplayImg(boolean flag,ImageView iv,TextView tv){
        if(flag){
            iv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.INVISIBLE);
        }else{
            iv.setVisibility(View.INVISIBLE);
            tv.setVisibility(View.VISIBLE);
        }
    }


    class TaskRankingViewHolder {

        public ImageView iv_ranking_item;
        public TextView tv_ranking_item_rank;
        public TextView tv_ranking_item_name;
        public TextView tv_ranking_item_gold;
        public TextView tv_ranking_item_task;
        public TextView tv_balance_item_task;

    }

}
