/*
 * Fills a ListView with employees' task results: the name, finished count and completion
 * percentage, plus a medal icon for rankings 1 to 3 or a gray numbered rank otherwise. Items
 * arrive through setListData, which only swaps the list reference, so the list must be refreshed
 * afterwards to show them. When a row is first inflated, its holder records the layout's original
 * text colors. Rows reused after showing a gray numbered rank can then get those colors back.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.model.report2.EmployeeSalesResponse.EmployeeSalesItem;

import java.util.List;

/**
 * 完成任务 详情Adapter
 */
public class TaskDetailAdapter extends BaseAdapter {


    private Context context;
    List<EmployeeSalesItem> items;
    private final int typeGold=1;
    private final int typeSilver=2;
    private final int typeCopper=3;
    private  final  static int typeNone = 0;
    public TaskDetailAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached to the list before
        // setListData is called.
        return items == null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getType(int rank) {
        if (rank == 0) {
            return typeNone;
        } else {
            return rank;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskDetailHolder holder;
        if (convertView == null) {
            holder = new TaskDetailHolder();
            // The row is inflated with a null root, so the list supplies its layout params. The
            // original ColorStateLists are captured below, before any setTextColor call can change
            // them.
            convertView = LayoutInflater.from(context).inflate(R.layout.task_detail_item, null);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_ranking_item_name);
            holder.tv_ranking_item_gold= (TextView) convertView.findViewById(R.id.tv_ranking_item_gold);
            holder.tv_ranking_item_task= (TextView) convertView.findViewById(R.id.tv_ranking_item_task);
            holder.iv_ranking_item= (ImageView) convertView.findViewById(R.id.iv_ranking_item);
            holder.tv_ranking_item_rank= (TextView) convertView.findViewById(R.id.tv_ranking_item_rank);
            holder.goldColors = holder.tv_ranking_item_gold.getTextColors();
            holder.taskColors = holder.tv_ranking_item_task.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (TaskDetailHolder) convertView.getTag();
        }
        EmployeeSalesItem item = items.get(position);

        int type = getType(item.ranking);
        // For a type above 3, the colors restored here are overwritten again with gray in the
        // final else.
        if (type > typeNone) {
            holder.iv_ranking_item.setVisibility(View.VISIBLE);
            holder.tv_ranking_item_rank.setVisibility(View.GONE);
            holder.tv_ranking_item_gold.setTextColor(holder.goldColors);
            holder.tv_ranking_item_task.setTextColor(holder.taskColors);
        }
        //前三名 设置背景图片
        if (type == typeGold) {
            holder.iv_ranking_item.setBackgroundResource(R.mipmap.task_ranking_gold);
        } else if (type == typeSilver) {
            holder.iv_ranking_item.setBackgroundResource(R.mipmap.task_ranking_silver);
        } else if (type == typeCopper) {
            holder.iv_ranking_item.setBackgroundResource(R.mipmap.task_ranking_copper);
        } else {
            holder.iv_ranking_item.setVisibility(View.GONE);
            holder.tv_ranking_item_rank.setVisibility(View.VISIBLE);
            // Numbered rows show position + 1; for example, position 5 reads "6" regardless of
            // item.ranking.
            holder.tv_ranking_item_rank.setText(position + 1 + "");
            // Gray text color is set only in this branch; top-three rows get the layout's
            // original colors back above.
            int titleColor =  ResourceUtils.getColorResources(context,R.color.text_color_636363);
            holder.tv_ranking_item_gold.setTextColor(titleColor);
            holder.tv_ranking_item_task.setTextColor(titleColor);
        }
        holder.tv_name.setText(item.empName);
        holder.tv_ranking_item_gold.setText(item.finishNums+"");
        // The percentage is shown as the raw finishPer value followed by "%", so a finishPer of 85
        // reads "85%".
        holder.tv_ranking_item_task.setText(item.finishPer+"%");
        return convertView;
    }
    class TaskDetailHolder{
        /** 店员姓名 **/
        public TextView tv_name;
        /** 完成数 **/
        public TextView tv_ranking_item_gold;
        /** 任务完成率 **/
        public TextView tv_ranking_item_task;
        /** 排名 图片显示 **/
        public ImageView iv_ranking_item;
        /** 排名 文字显示 **/
        public TextView  tv_ranking_item_rank;
        /** 布局原始文字颜色 **/
        public ColorStateList goldColors;
        public ColorStateList taskColors;
    }

    /**
     * The list reference is stored as given, and null is accepted and shown as empty. No redraw
     * happens here.
     */
    public void setListData(List<EmployeeSalesItem> items) {
        this.items = items;

    }
}
