/*
 * Backs a ListView of ongoing tasks, kept in a private list that setUnderwayTaskList refills.
 * getView inflates report_task_adapter once per row and stores an UnderwayTaskViewHolder in the
 * tag. On each call it writes the task's logo, name, end date, finish percentage, and a title and
 * value that depend on the task type. A tap runs UnderwayTaskClickListener, which starts the
 * detail screen from this adapter's context.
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
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.model.report2.TaskListResponse.TaskListData.TaskItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表任务列表适配器
 */
public class UnderwayTaskAdapter extends BaseAdapter {
	/**
	 * Left package-private for UnderwayTaskClickListener, which starts the detail activity with
	 * it.
	 */
	Context context;

	/**
	 * taskType is compared with equals and must therefore be non-null. An unmatched code leaves
	 * the title and value text empty.
	 */
	private final String taskTypeOneCode = "1";
	private final String taskTypeTwoCode = "2";
	private final String taskTypeThreeCode = "3";

	private final int countMode = 0;//显示次数
	private final int moneyMode = 1;// 显示金额

	/**
	 * Starts empty and is only ever cleared and refilled, so it is never null.
	 */
	private List<TaskItem> tasks = new ArrayList<>();

	public UnderwayTaskAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return tasks != null && tasks.size() > 0 ? tasks.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UnderwayTaskViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.report_task_adapter, null);
			holder = new UnderwayTaskViewHolder();
			holder.pictureView = (ImageView)convertView.findViewById(R.id.im_report_task_picture);
			holder.goodsView = (TextView)convertView.findViewById(R.id.tv_report_task_goods);
			holder.endTimeView = (TextView)convertView.findViewById(R.id.tv_report_task_endTime);
			holder.letterView = (TextView)convertView.findViewById(R.id.tv_report_task_letter);
			holder.latterTitleView = (TextView)convertView.findViewById(R.id.tv_latter_title);
			holder.finishView = (TextView)convertView.findViewById(R.id.tv_report_task_finish);
			convertView.setTag(holder);
		}else {
			holder = (UnderwayTaskViewHolder)convertView.getTag();
		}
		final TaskItem task = tasks.get(position);
		if (null != task) {
			ImageLoaderUtils.displayImage(task.logoUrl, holder.pictureView, R.mipmap.icon120);
			holder.goodsView.setText(task.taskName);
			// Cleared first because a reused row can carry the previous task's text. Type and mode
			// pairs without a branch, such as type 3 with numOrMoney 1, keep them blank.
			holder.latterTitleView.setText("");
			holder.letterView.setText("");
			//taskType：2-售卖，3-招人；numOrMoney：0-次数，1-金额
			if(task.taskType.equals(taskTypeOneCode)){
				holder.latterTitleView.setText(ResourceUtils.getStringResources(context, R.string.report_task_yiyue));
				if(task.numOrMoney==countMode){
					holder.letterView.setText(String.format(ResourceUtils.getStringResources(context, R.string.report_task_ci),task.finishNums));
				}
			}else if(task.taskType.equals(taskTypeTwoCode)){
				holder.latterTitleView.setText(ResourceUtils.getStringResources(context, R.string.report_task_Sold));
				if(task.numOrMoney==countMode){
					holder.letterView.setText(String.format(ResourceUtils.getStringResources(context, R.string.report_task_letter),task.finishNums));
				}else if (task.numOrMoney==moneyMode){
					// If finishNums cannot be parsed, the exception is printed and nums stays 0,
					// so the amount shows as a formatted 0.
					float nums=0;
					try {
						nums = Float.parseFloat(task.finishNums);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					// Only type 2 with numOrMoney 1 shows an amount; the value goes through
					// CommonUtils.formatMoneyStr into the report_task_yuan format.
					holder.letterView.setText(String.format(ResourceUtils.getStringResources(context, R.string.report_task_yuan),CommonUtils.formatMoneyStr(nums)));
				}
			}else if(task.taskType.equals(taskTypeThreeCode)){
				holder.latterTitleView.setText(ResourceUtils.getStringResources(context,R.string.report_task_zhao));
				if(task.numOrMoney==countMode){
					holder.letterView.setText(String.format(ResourceUtils.getStringResources(context,  R.string.report_task_ren),task.finishNums));
				}
			}

			// substring(0, 10) needs endTime to be at least 10 characters long, or it throws; only
			// that prefix fills the end time format.
			holder.endTimeView.setText(String.format(ResourceUtils.getStringResources(context, R.string.report_task_endTime), task.endTime.substring(0, 10)));
			holder.finishView.setText(task.finishPer + "%");
			// A fresh listener on each call ties a recycled row to the task it now shows.
			convertView.setOnClickListener(new UnderwayTaskClickListener(this,task));
		}
		return convertView;
	}
	
	/**
	 * Entries are copied into the adapter's list, so later changes to the caller's list do not
	 * show, and null leaves the list empty. No redraw is requested here, so the caller must notify
	 * the adapter afterwards.
	 */
	public void setUnderwayTaskList(List<TaskItem> list) {
		tasks.clear();
		if (list != null) {
			tasks.addAll(list);
		}
		
	}
	
	private class UnderwayTaskViewHolder {
		ImageView pictureView;
		TextView  goodsView;
		TextView  endTimeView;
		TextView  letterView;
		TextView  latterTitleView;
		TextView  finishView;
	}
}
