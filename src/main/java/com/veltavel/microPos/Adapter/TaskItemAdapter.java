/*
 * Binds task items into RecyclerView rows that show the task name, type title, progress text, end
 * date and an animated ring. onBind derives the remaining amount from the target and finished
 * values, then picks a text template through getType by task type and unit. It builds a fresh
 * RingProgressDrawable from the finish percentage on every bind. getType and getItemTitle share
 * the type constants, and the text-parsing steps fall back to the raw strings when they throw.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Animation.AnimationPresets;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.DisplayUtils;
import com.veltavel.microPos.Widget.RingProgressDrawable;
import com.veltavel.microPos.model.task.TaskListResponse;

/**
 * 描述：任务Item的Adapter
 */
public class TaskItemAdapter extends PullRecyclerAdapter<TaskListResponse.TaskItem> {

    private Resources resources;
    private Context context;

    /**
     * Task type codes, compared against taskType in getType, getItemTitle and onBind.
     */
    private final int TYPE_MARKETING = 1;    // 营销任务
    private final int TYPE_PROMOTION = 2;   // 促销任务
    private final int TYPE_RECRUIT = 3;     // 招募任务
    private final int TYPE_UNSET = 0;

    /**
     * Compared against numOrMoney, where 1 selects the money unit.
     */
    private final int TYPE_MARKETING_ALT = 1;

    public TaskItemAdapter(Context context) {
        this.context = context;
        resources = context.getResources();
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, TaskListResponse.TaskItem data) {
        if (viewHolder instanceof TaskViewHolder) {
            TaskViewHolder holder = (TaskViewHolder) viewHolder;

            holder.tv_name.setText(data.taskName);

            holder.tv_task_item_promotion.setText(getItemTitle(data.taskType));
            float targetSums;
            float finishNums;
            float surplusNums = 0;
            // Parses the target and finished values. Any exception, such as from a non-numeric or
            // null string, goes to the catch, which shows the raw finished and target values
            // instead of the remainder.
            try {
                targetSums = Float.valueOf(data.targetSums);
                finishNums = Float.valueOf(data.finishNums);
                surplusNums = targetSums - finishNums;//  剩余业绩
                // The remainder never goes below zero: a target of 50 with 62 finished shows 0.
                surplusNums = surplusNums < 0 ? 0 : surplusNums;

                // Only promotion tasks counted in money send both values through formatMoneyStr.
                // All others pass the finished value as received and the remainder truncated to an
                // int, so a target of 10 with 3.5 finished passes 3.5 and 6.
                if (data.taskType == TYPE_PROMOTION && data.numOrMoney == TYPE_MARKETING_ALT) {
                    String strFinish = CommonUtils.formatMoneyStr(finishNums);
                    String strSurplus = CommonUtils.formatMoneyStr(surplusNums);
                    holder.tv_task_item_sell.setText(getType(data.taskType, data.numOrMoney, strFinish, "" + strSurplus));
                } else {
                    holder.tv_task_item_sell.setText(getType(data.taskType, data.numOrMoney, data.finishNums, "" + (int)surplusNums));
                }
            } catch (Exception e) {
                holder.tv_task_item_sell.setText(getType(data.taskType, data.numOrMoney, data.finishNums, data.targetSums));
            }

            try {
                // A null end time leaves the time view unchanged. Otherwise only the first ten
                // characters are shown; a shorter string throws StringIndexOutOfBoundsException,
                // and the catch then shows the full text.
                if (data.endTime != null) {
                    String endTime = data.endTime.substring(0, 10);
                    holder.tv_task_item_time.setText(getFormatData(context, R.string.task_item_time, endTime));
                }
            } catch (Exception e){
                holder.tv_task_item_time.setText(getFormatData(context, R.string.task_item_time, data.endTime));
            }

            float pro = 0f;
            try {
                // The percentage is scaled to the range 0 to 1 and clamped, so 75 becomes 0.75 and
                // 130 becomes 1. The ring gets the negated sweep, -(int)(0.75 * 360) = -270.
                pro = data.finishPer / 100f;
                pro = (pro > 1) ? 1 : ( pro < 0 ? 0 : pro);
            } catch (NumberFormatException e) {
                pro = 0;
            }

            // A new drawable and animation are created on every bind, so a recycled row never
            // keeps the previous task's ring.
            RingProgressDrawable drawable = new RingProgressDrawable.ProgressRingBuilder().
                    setContext(context).setRingWidth(DisplayUtils.getDip2x(context)).
                    setOutlineColor(resources.getColor(R.color.radian)).setRingColor(resources.getColor(android.R.color.holo_green_light)).
                    setCenterColor(resources.getColor(android.R.color.holo_blue_dark)).setProgress(-(int) (pro * 360f)).
                    setMoneyStr(data.taskGold + "金币").
                    setContentStr(data.finishPer + "%").create();
            holder.iv_schedule.setImageDrawable(drawable);

            AnimationPresets.prepareStyle2Animation(context, drawable).start();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.task_home_item, viewGroup, false);
        return new TaskViewHolder(view);
    }

    /**
     * @param targetType  任务种类 : 营销 、 促销 、 招募
     * @param numOrMoney  单位: 0 : 数量 1 : 钱数
     * @param complete    完成任务数
     * @param target      剩余任务数
     * @return String type     应显示文本
     */
    public String getType(int targetType, int numOrMoney, String complete, String target) {
        // Returns an empty string for any type other than the three known codes. For promotions,
        // unit 0 picks the count template and any other unit picks the money template.
        String type = "";
        switch (targetType) {
            case TYPE_MARKETING:      // 营销
                type = getFormatData(context, R.string.task_item_yue, complete, target);
                break;
            case TYPE_PROMOTION:      // 促销
                if(numOrMoney == 0){
                    type = getFormatData(context, R.string.task_item_sell, complete, target);
                }else {
                    type = getFormatData(context, R.string.task_item_sell_money, complete, target);
                }
                break;
            case TYPE_RECRUIT:        // 招募
                type = getFormatData(context, R.string.task_item_zhao, complete, target);
                break;
        }
        return type;
    }

    public String getItemTitle(int targetType) {
        // Any unknown type keeps the default title, which is the same as a promotion's.
        String title = "促销";
        switch (targetType) {
            case TYPE_MARKETING:      // 营销
                title = "营销";
                break;
            case TYPE_PROMOTION:      // 促销
                title = "促销";
                break;
            case TYPE_RECRUIT:        // 招募
                title = "招募";
                break;
        }
        return title;
    }

    /**
     * Extends the generic adapter's inner holder type, so the name is qualified with the TaskItem
     * type parameter.
     */
    class TaskViewHolder extends PullRecyclerAdapter<TaskListResponse.TaskItem>.PullRecyclerViewHolder {
        public TextView tv_name;                 // 任务名称
        public ImageView iv_schedule;            // 完成的百分比
        public TextView tv_task_item_sell;
        public TextView tv_task_item_time;
        public TextView tv_task_item_promotion;


        public TaskViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_task_item_name);
            iv_schedule = (ImageView) itemView.findViewById(R.id.iv_task_item_schedule);
            tv_task_item_sell = (TextView) itemView.findViewById(R.id.tv_task_item_sell);
            tv_task_item_time = (TextView) itemView.findViewById(R.id.tv_task_item_time);
            tv_task_item_promotion = (TextView) itemView.findViewById(R.id.tv_task_item_promotion);
        }
    }

}
