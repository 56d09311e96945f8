/*
 * Fills a ListView with an employee ranking: a title header row first, then one row per
 * EmployeeRank. Each rank row shows a medal or rank number, the name, the finished amount and the
 * finish percentage. The list comes in through a constructor or is swapped with addList, which
 * also refreshes the view. setTitleName and setInteger only change fields that getView reads, so
 * they affect rows drawn after the call.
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
import com.veltavel.microPos.model.task.EmployeeRankResponse;

import java.util.ArrayList;

public class TaskEmployeeRankAdapter extends BaseAdapter {

    private Context context;
    private String titleName;
    private ArrayList<EmployeeRankResponse.EmployeeRank> list;
    /**
     * View type ids returned by getItemViewType. ListView needs them within 0 to
     * getViewTypeCount() - 1, which here is 0 and 1.
     */
    private final int typeHead = 0;
    private final int typeItem = 1;

    /**
     * When true, finishNums is cast to int before display.
     */
    private boolean integerMode = false;
    /**
     * Replaces the list reference rather than appending to it, then asks the ListView to redraw.
     */
    public void addList(ArrayList<EmployeeRankResponse.EmployeeRank> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public TaskEmployeeRankAdapter(Context context) {
        init(context, new ArrayList<EmployeeRankResponse.EmployeeRank>());
    }

    public TaskEmployeeRankAdapter(Context context, ArrayList<EmployeeRankResponse.EmployeeRank> list) {
        init(context, list);
    }


    /**
     * Shared by both constructors. The one-argument form passes a new empty list, so getCount
     * works before addList is called.
     */
    public void init(Context context, ArrayList<EmployeeRankResponse.EmployeeRank> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // One extra row for the header: 5 ranks give a count of 6, with rank entries at positions
        // 1 to 5.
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

        // Position 0 is always the header, and every later position is a rank row.
        if (position == 0) {
            return typeHead;
        }
        return typeItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        TaskDetailViewHolder holder = null;
        if (type == typeHead) {
            // The title is written only when the header view is first inflated. A recycled header
            // keeps the title it was created with, so a later setTitleName call does not reach it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.task_details_item_head, null);
                TextView tv_task_state = (TextView) convertView.findViewById(R.id.tv_task_state);
                tv_task_state.setText(titleName);
            }
        } else {
            if (convertView == null) {
                holder = new TaskDetailViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.task_detail_item, null);
                holder.iv_ranking_item = (ImageView) convertView.findViewById(R.id.iv_ranking_item);
                holder.tv_ranking_item_rank = (TextView) convertView.findViewById(R.id.tv_ranking_item_rank);
                holder.tv_ranking_item_name = (TextView) convertView.findViewById(R.id.tv_ranking_item_name);
                holder.tv_ranking_item_gold = (TextView) convertView.findViewById(R.id.tv_ranking_item_gold);
                holder.tv_ranking_item_task = (TextView) convertView.findViewById(R.id.tv_ranking_item_task);
                convertView.setTag(holder);
            } else {
                holder = (TaskDetailViewHolder) convertView.getTag();
            }
            // Shifted by one because position 0 is the header, so position 1 reads list index 0.
            EmployeeRankResponse.EmployeeRank item = list.get(position - 1);
            // Ranks 1 to 3 show a gold, silver or copper image and hide the number. Any other sort
            // value, for example 4, hides the image and prints the number.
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
            holder.tv_ranking_item_name.setText(item.userName);

            if(this.integerMode)
            {
                // The int cast drops any fraction, so if finishNums holds 12.7 this shows 12
                // instead of 12.7.
                holder.tv_ranking_item_gold.setText((int) item.finishNums + "");
            }
            else
            {
                holder.tv_ranking_item_gold.setText(item.finishNums + "");
            }

            // finishPer is printed as it is, followed by a percent sign: 85 becomes "85%".
            holder.tv_ranking_item_task.setText(item.finishPer + "%");
        }
        return convertView;
    }

    /**
     * Shows exactly one of the medal image and the rank text. The other is made INVISIBLE rather
     * than GONE, so it keeps its space and the row layout does not shift.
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

    public void setInteger(boolean isInt) {
        this.integerMode = isInt;
    }

    public void setTitleName(String name) {
        this.titleName = name;
    }

    class TaskDetailViewHolder {

        public ImageView iv_ranking_item;
        public TextView tv_ranking_item_rank;
        public TextView tv_ranking_item_name;
        public TextView tv_ranking_item_gold;
        public TextView tv_ranking_item_task;
    }

}
