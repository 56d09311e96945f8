/*
 * Shows one type of work task as a paged list inside TaskFragment's pager, with page-by-page
 * loading and pull-to-refresh. getInstance stores the type in the arguments, and onActivityCreated
 * reads it, wires the list, requests the first page and registers a receiver for "jpush_massage".
 * requestJsonObject appends each page to dataList, or first clears the list when needRefresh is
 * set after a refresh. Both refresh paths reset pageNum and broadcast "taskRefresh", which
 * TaskHeadFragment listens for to reload its counts. A pending-push flag in UserPreferences
 * decides whether a refresh reloads only this list or broadcasts so every list reloads.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavel.microPos.Adapter.TaskHomeAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.callback.PushBroadcastListener;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.task.TaskListResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 功    能: 工作任务列表
 */

public class TaskListFragment extends BaseFragment
        implements RequestCallback, RefreshListener, PushBroadcastListener {
    private PullLoadMoreRecyclerView recyclerView;

    private TaskHomeAdapter adapter;

    private ApiRequestTask netRequest;

    /**
     * Bundle key for the task type. getInstance writes it and onActivityCreated reads it.
     */
    private static final String typeArgKey = "TYPE";
    //任务列表数据开始页
    private static final int firstPage = 1;

    private Gson gson;

    /**
     * Type code sent with every list request. It stays 0 when no arguments are present.
     */
    private int taskType;

    private ArrayList<TaskListResponse.TaskItem> dataList;

    private NoDataLayoutHelper notDataLayout;
    //请求页码
    private int pageNum;
    //是否需要刷新列表
    private boolean needRefresh;
    //广播接收者
    private PushBroadcastReceiver pushReceiver;

    public TaskListFragment() {
        // Page numbering starts at 1.
        pageNum = firstPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_list_fragment, null, false);
        initView(view);
        return view;
    }

    public static TaskListFragment getInstance(int type) {
        TaskListFragment fragment = new TaskListFragment();
        Bundle args = new Bundle();
        args.putInt(typeArgKey, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gson = new Gson();
        Bundle arguments = getArguments();
        if (arguments != null) {
            taskType = arguments.getInt(typeArgKey);
        }
        recyclerView.setLinearLayout();
        recyclerView.setmRefreshLayout(false);
        adapter = new TaskHomeAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
        adapter.setOnItemClickListener(new TaskListItemClickListener(this));

        // Both calls come after the adapter is set up, since a response or a push writes to it.
        requestList();
        initBroadcast();
    }

    private void requestList() {
        // The page size of 10 must match the size check in requestJsonObject.
        netRequest = ApiRequestTask.getTaskList(this, 1, taskType, pageNum, 10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (netRequest != null) {
            netRequest.cancel(true);
        }
        getActivity().unregisterReceiver(pushReceiver);
    }

    private void initView(View view) {
        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        notDataLayout = new NoDataLayoutHelper(getActivity(), view);
        notDataLayout.setNotDataLayout(true, true);
        // dataList is created with the view, before onActivityCreated sends the first request.
        dataList = new ArrayList<>();
    }

    @Override
    public void Error(String result, int requestType) {
        LogUtils.error(taskType + ":" + result);
        recyclerView.setPullLoadMoreCompleted();
        // Reverts onLoadMore's increment so the same page is tried again; page one stays as it is.
        if (pageNum > firstPage) {
            --pageNum;
        }
    }

    @Override
    public void requestJsonObject(String result, int requestType) {
        recyclerView.setPullLoadMoreCompleted();
        LogUtils.error(taskType + ":" + result);
        TaskListResponse taskListResponse = gson.fromJson(result, TaskListResponse.class);
        if (taskListResponse != null && taskListResponse.code == ResultCodes.SUCCESS) {
            if (null != taskListResponse.data && taskListResponse.data.size() > 0) {
                // After a refresh, the old rows are dropped only when the new first page arrives
                // with data, so the list is not blanked while loading. If that page is empty, the
                // flag stays set.
                if (needRefresh) {
                    dataList.clear();
                    needRefresh = false;
                }
                dataList.addAll(taskListResponse.data);
                adapter.addReDatas(dataList);
                notDataLayout.setNotDataLayout(false, true);
                //判断是否加载更多
                if (taskListResponse.data.size() < 10) {
                    // Fewer than 10 rows marks the last page. For example, 6 rows turn loading
                    // more off.
                    recyclerView.setHasMore(false);
                } else {
                    recyclerView.setHasMore(true);
                }
            } else {
                // An empty page one shows the empty view. An empty later page is the end of the
                // list, so loading more is turned off.
                if (pageNum == firstPage) {
                    notDataLayout.setNotDataLayout(true, true);
                } else {
                    recyclerView.setHasMore(false);
                    notDataLayout.setNotDataLayout(false, true);
                }
            }
        } else {
            if (pageNum == firstPage) {
                notDataLayout.setNotDataLayout(true, true);
            } else {
                // A non-success code on a later page undoes the onLoadMore increment, so the next
                // pull asks for the same page again.
                --pageNum;
                notDataLayout.setNotDataLayout(false, true);
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resets to page one. needRefresh makes the next non-empty response replace the list
        // rather than extend it.
        pageNum = firstPage;
        needRefresh = true;
        if (!UserPreferences.getTaskPush(context)) {
            requestList();
        }
        // "taskRefresh" makes TaskHeadFragment request its counts again.
        Intent taskIntent = new Intent();
        taskIntent.setAction("taskRefresh");
        context.sendBroadcast(taskIntent);
        // The pending-push flag is cleared first. The "jpush_massage" broadcast then makes every
        // TaskListFragment reload, including this one, so no request is sent above in that case.
        if (UserPreferences.getTaskPush(context)) {
            UserPreferences.setTaskPush(context, false);
            Intent pushIntent = new Intent();
            pushIntent.setAction("jpush_massage");
            context.sendBroadcast(pushIntent);
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting. The count is rolled back on failure.
        ++pageNum;
        requestList();
    }

    @Override
    public void PushBroadcastInterface(Intent intent) {
        // A push reloads from page one and replaces the list once data arrives, then asks the
        // header to refresh its counts.
        pageNum = firstPage;
        needRefresh = true;
        requestList();
        Intent taskIntent = new Intent();
        taskIntent.setAction("taskRefresh");
        context.sendBroadcast(taskIntent);
    }

    public void initBroadcast() {
        pushReceiver = new PushBroadcastReceiver(this);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("jpush_massage");
        // Every instance registers its own receiver, so one "jpush_massage" broadcast reaches all
        // task lists in the pager.
        context.registerReceiver(pushReceiver, iFilter);
    }
}
