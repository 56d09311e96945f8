/*
 * Binds task summaries to a pull-to-refresh RecyclerView: name, category label, a progress
 * sentence, a deadline line and an animated ring drawable. onBind parses the target and finished
 * amounts to work out what is left. getType then picks a string resource from the task type and
 * the count-or-money flag. For the ring, finishPer is clamped into a 0 to 1 fraction. Each bind
 * builds a new RingProgressDrawable and starts its animation, so a row animates again whenever it
 * is rebound.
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

public class TaskHomeAdapter extends PullRecyclerAdapter<TaskListResponse.TaskItem> {

    private Context context;
    private Resources resources;

    /**
     * Task type codes matched against TaskItem.taskType; types 1, 2 and 3 each have their own
     * title and progress string.
     */
    private final int typeYue = 1;
    private final int typeSell = 2;
    private final int typeZhao = 3;
    private final int typeNone = 0;

    /**
     * numOrMoney value marking a sell task measured in money; onBind compares against the literal
     * 1, which has the same value.
     */
    private final int typeSellMoney = 1;

    /**
     * Unknown type values, including 0, fall back to the same title as type 2.
     */
    public String getItemTitle(int typeValue) {
        String title;
        switch (typeValue) {
            case typeYue:
                title = "营销";
                break;
            case typeSell:
                title = "促销";
                break;
            case typeZhao:
                title = "招募";
                break;
            default:
                title = "促销";
                break;
        }
        return title;
    }

    /**
     * Returns an empty string for any typeValue other than 1, 2 or 3. For type 2, a sellTypeValue
     * of 0 picks the count string and any other value picks the money string. Both amounts go to
     * getFormatData as strings, filling the chosen resource's format.
     */
    public String getType(int typeValue, int sellTypeValue, String finishNumStr, String targetSumStr) {
        String back = "";
        switch (typeValue) {
            case typeYue:
                back = getFormatData(context, R.string.task_item_yue, finishNumStr, targetSumStr);
                break;
            case typeSell:
                if (sellTypeValue == typeNone) {
                    back = getFormatData(context, R.string.task_item_sell, finishNumStr, targetSumStr);
                } else {
                    back = getFormatData(context, R.string.task_item_sell_money, finishNumStr, targetSumStr);
                }

                break;
            case typeZhao:
                back = getFormatData(context, R.string.task_item_zhao, finishNumStr, targetSumStr);
                break;
        }
        return back;
    }


    public TaskHomeAdapter(Context context) {
        this.context = context;
        this.resources = context.getResources();
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, TaskListResponse.TaskItem mData) {
        if (holder instanceof TaskHomeViewHolder) {
            TaskHomeViewHolder viewHolder = (TaskHomeViewHolder) holder;
            viewHolder.tv_name.setText(mData.taskName);
            viewHolder.tv_task_item_promotion.setText(getItemTitle(mData.taskType));

            try {
                // Both values are parsed from strings. A null or non-numeric value throws and
                // lands in the catch below.
                float finishPer = Float.valueOf(mData.targetSums);
                float val = Float.valueOf(mData.finishNums);

                // Remaining amount, clamped at zero when the task is over-fulfilled. Target 100
                // with 30 finished gives 70, and target 100 with 130 finished gives -30, which is
                // shown as 0.
                float num = finishPer - val;

                if (num < 0) {
                    num = 0;
                }

                // Money-based sell tasks format both the finished and remaining amounts as money.
                // Other tasks show the raw finished string and the remainder truncated to an int,
                // so 70.6 shows as 70.
                if (mData.taskType == typeSell && (mData.numOrMoney == 1)) {
                    viewHolder.tv_task_item_sell.setText(getType(mData.taskType, mData.numOrMoney, CommonUtils.formatMoneyStr(val), "" + CommonUtils.formatMoneyStr(num)));
                } else {
                    viewHolder.tv_task_item_sell.setText(getType(mData.taskType, mData.numOrMoney, mData.finishNums, "" + (int) num));
                }
            } catch (Exception e) {
                // When parsing fails, the unparsed target total is shown instead of a remainder.
                viewHolder.tv_task_item_sell.setText(getType(mData.taskType, mData.numOrMoney, mData.finishNums, mData.targetSums));
            }


            try {
                if (mData.endTime != null) {
                    // Keeps only the first ten characters. A shorter string throws, and the full
                    // value is shown instead. A null endTime clears the row's text.
                    String str = mData.endTime.substring(0, 10);
                    viewHolder.tv_task_item_time.setText(getFormatData(context, R.string.task_item_time, str));
                } else {
                    viewHolder.tv_task_item_time.setText("");
                }
            } catch (Exception e) {
                viewHolder.tv_task_item_time.setText(getFormatData(context, R.string.task_item_time, mData.endTime));
            }


            float finishHeightF = 0;
            try {
                //如果完成百分比高于1按1算，低于0按0算
                finishHeightF = mData.finishPer / 100.0f;
                if (finishHeightF > 1f) {
                    finishHeightF = 1f;
                } else {
                    if (finishHeightF < 0f) {
                        finishHeightF = 0f;
                    }
                }
            } catch (NumberFormatException e) {
                finishHeightF = 0f;
            }

            // Progress is the clamped fraction times 360, truncated and negated: 45 percent gives
            // -162, and 100 percent or more gives -360. The labels show taskGold with a fixed
            // suffix and the unclamped finishPer.
            RingProgressDrawable ringdrawable = new RingProgressDrawable.ProgressRingBuilder()
                    .setContext(context).setRingWidth(DisplayUtils.getDip2x(context))
                    .setOutlineColor(resources.getColor(R.color.radian))
                    .setRingColor(resources.getColor(android.R.color.holo_green_light))
                    .setCenterColor(resources.getColor(android.R.color.holo_blue_dark))
                    .setProgress(-(int) (360f * finishHeightF)) // set initial progress
                    .setMoneyStr(mData.taskGold + "金币")
                    .setContentStr(mData.finishPer + "%")
                    .create();
            viewHolder.iv_schedule.setImageDrawable(ringdrawable);

            // Starts the animation on the drawable just created for this row, on every bind.
            AnimationPresets.prepareStyle2Animation(context, ringdrawable).start();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new TaskHomeViewHolder(LayoutInflater.from(context).inflate(R.layout.task_home_item, parent, false));
    }

    class TaskHomeViewHolder extends PullRecyclerViewHolder {
        public TextView tv_name;
        public ImageView iv_schedule;
        public TextView tv_task_item_sell;
        public TextView tv_task_item_time;
        public TextView tv_task_item_promotion;

        public TaskHomeViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_task_item_name);
            iv_schedule = (ImageView) itemView.findViewById(R.id.iv_task_item_schedule);
            tv_task_item_sell = (TextView) itemView.findViewById(R.id.tv_task_item_sell);
            tv_task_item_time = (TextView) itemView.findViewById(R.id.tv_task_item_time);
            tv_task_item_promotion = (TextView) itemView.findViewById(R.id.tv_task_item_promotion);
        }
    }


}
