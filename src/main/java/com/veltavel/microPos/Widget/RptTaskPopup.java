/*
 * Full-screen popup listing a task's employees for one completion state, ten per page. The
 * constructor builds the views, sets the titles and requests page one. RptTaskDataCallback fills
 * taskList and the adapter, and RptTaskScrollListener requests later pages and slides the list up
 * once. Animation listeners finish the work: the in animation dims the backdrop, the out animation
 * dismisses the window, and dismiss cancels the latest request.
 */
package com.veltavel.microPos.Widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.TaskDetailAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DisplayUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.model.report2.EmployeeSalesResponse;
import com.veltavel.microPos.model.report2.TaskProgressResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.google.gson.Gson;

import java.util.List;

public class RptTaskPopup extends PopupWindow{
	
	View contentView;
	private ListView listView;
	LinearLayout listContainer;
	
	/**
	 * Set once by RptTaskScrollListener so the upward slide of listContainer runs only once.
	 */
	boolean listSlid = false;
	/**
	 * A third of the screen height. The list container starts this far down and slides up by it;
	 * for example, a 1920 px screen gives 640.
	 */
	int slideDistance = 0;	
	
	private TextView noCompleteText;
	private TextView completedText;
	
	TaskDetailAdapter adapter;
	
	List<EmployeeSalesResponse.EmployeeSalesItem> taskList;
	
	private ApiRequestTask taskRequest;
	private int taskStatus = 0;
	
	private final int pageSize = 10;
	/**
	 * One-based page to request next; RptTaskDataCallback treats page 1 as a fresh list and ranks
	 * its first three rows.
	 */
	int pageIndex = 1;	
	
	private final int actionEmpList = 1;
	private final int initialPage = 1;
	private final int typeAll = 0;

 	private final int taskTypeYiyue = 1;
 	private final int taskTypeSold = 2;
 	private final int taskTypeZhao = 3;
	private String taskKey;
	
	private TaskProgressResponse reportTask;

	
	/**
	 * 构造
	 * @param context
	 * @param completeState 任务完成状态 0 未完成 1 已完成
	 * @param taskId 查询任务员工列表的参数
	 * @param reportTask 任务信息
	 */
	public RptTaskPopup(Context context,int completeState,String taskId,TaskProgressResponse reportTask) {
		super(context);
		// context is stored before initView inflates with it, and gson is created before the
		// request whose callback parses with it.
		this.context = context;
		this.taskStatus = completeState;
		this.taskKey = taskId;
		this.reportTask= reportTask;
		gson=new Gson();
		initView();
		// Needs the text views found in initView; reportTask must be non-null because its data
		// field is read.
		bindTitles();
		getTaskEmpList();
		
	}
	
	private void bindTitles(){
		
		TaskProgressResponse.TaskProgress mTask=reportTask.data;
		if(mTask!=null){
			 // Task types 1 to 3 each pick a title; any other type or completion state leaves the
			 // layout's text unchanged.
			 if(mTask.taskType==taskTypeYiyue){
				 completedText.setText(ResourceUtils.getStringResources(context, R.string.report_task_yiyue));
			 }else if(mTask.taskType==taskTypeSold){
				 completedText.setText(ResourceUtils.getStringResources(context, R.string.report_task_Sold));
			 }else if(mTask.taskType==taskTypeZhao){
				 completedText.setText(ResourceUtils.getStringResources(context, R.string.report_task_zhao));
			 }
			 if(taskStatus==0){
				 noCompleteText.setText(ResourceUtils.getStringResources(context, R.string.task_yiwancheng_no));
			 }else if(taskStatus==1){
				 noCompleteText.setText(ResourceUtils.getStringResources(context, R.string.task_yiwancheng));
			 }
			
			
		}
	}
	
	Context context;
	
	
	private void initView(){
		
		contentView = LayoutInflater.from(context).inflate(R.layout.rpt_task_pop, null);
		 // Transparent until the in animation ends, when RptTaskShowAnimListener dims it.
		 contentView.setBackgroundColor(0x00FFFFFF);
	        listContainer = (LinearLayout)contentView.findViewById(R.id.ll_rpt_task_group);
	        listView = (ListView)contentView.findViewById(R.id.rv_rpt_task);
	        noCompleteText = (TextView)contentView.findViewById(R.id.tv_nocomplted_text);
	        completedText = (TextView)contentView.findViewById(R.id.tv_completed_text);
	        
	        // Clicks reaching the content view itself start the closing animation.
	        contentView.setOnClickListener(new RptTaskClickListener(this));
	        
	        int width = DisplayUtils.getScreenWidth(context.getApplicationContext());
	        int height = DisplayUtils.getScreenHeight(context.getApplicationContext());
	        
	        slideDistance = height / 3;
	        listContainer.setY(slideDistance);
	        
	        initAdapter();
	        
	        setContentView(contentView);
	        setWidth(width);
	        setHeight(height);
	        setFocusable(true);
	        setOutsideTouchable(true);
	        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
	
	}
	
	private void initAdapter(){
		adapter =new TaskDetailAdapter(context);
		listView.setAdapter(adapter);
 		listView.setOnScrollListener(new RptTaskScrollListener(this));
	}
	
	

	
	/**
	 * 关闭动画
	 */
	public void closeRptTaskPop(){
		
		if(isShowing()){
		// Dismissal is left to RptTaskHideAnimListener, so the window stays until the out
		// animation finishes.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.rpt_pop_out_anim);
        animation.setAnimationListener(new RptTaskHideAnimListener(this));
        contentView.startAnimation(animation);
		}

	}
	
	
	
	
	/**
	 * 关闭弹窗并取消请求
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if(taskRequest != null) {
			taskRequest.cancel(true);
		}
	}
	
	/**
	 * Estimates the list's scroll offset as if every row were as tall as the first visible one:
	 * position 3, row height 100 and top -40 give 3*100+40 = 340.
	 */
	public int getScrollY() {
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = -c.getTop();
        
        return firstVisiblePosition * c.getHeight() + top;
    }
	
  	Gson gson;
	 
  	public void getTaskEmpList() {
		// Each call replaces taskRequest, so dismiss cancels only the most recently started
		// request.
		taskRequest=ApiRequestTask.getTaskEmpList(new RptTaskDataCallback(this),actionEmpList,taskStatus,taskKey, pageIndex,pageSize);
	}
	
	
	public void showRptTaskPop(){
		
		 if(!isShowing()){
			 Animation animation = AnimationUtils.loadAnimation(context, R.anim.rpt_pop_in_anim);
	            animation.setAnimationListener(new RptTaskShowAnimListener(this));

	            // context must be an Activity; the window is placed at the bottom of its decor
	            // view.
	            showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	            contentView.startAnimation(animation);
	        } else {
	            closeRptTaskPop();
	        }
		
	}
	
}
