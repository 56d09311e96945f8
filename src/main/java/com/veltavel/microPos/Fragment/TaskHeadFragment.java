/*
 * Shows the current user's task counts at the top of the task screen: finished today, in progress,
 * and finished in total. onCreateView binds the three text views, requests the statistics and
 * registers a receiver for the "taskRefresh" broadcast. That receiver is given this fragment as
 * its PushBroadcastListener, and PushBroadcastInterface requests the statistics again.
 * TaskListFragment sends this broadcast on refresh and on push, so the counts follow list reloads.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.callback.PushBroadcastListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.task.TaskStatsResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;
import com.google.gson.Gson;

/**
 * 功    能：工作任务首页顶部FreamLayout
 */

public class TaskHeadFragment extends BaseFragment implements RequestCallback, PushBroadcastListener {

    /**
     * Fixed at 1 in the constructor. It is sent with each request, and requestJsonObject handles
     * only type 1.
     */
    private final int requestType;
    private PushBroadcastReceiver pushReceiver;

    private ApiRequestTask statisRequest;

    private TextView todayFinishText;

    private TextView underwayNumText;

    private TextView accumulativeNumText;


    public TaskHeadFragment() {
        requestType = 1;
    }

    @Override
    public void requestJsonObject(String result, int requestType) {
        Gson gson = new Gson();
        switch (requestType) {
            case 1:
                LogUtils.error("个人任务:" + result.toString());
                TaskStatsResponse taskStats = gson.fromJson(result, TaskStatsResponse.class);
                // The counts are left unchanged on a non-success code or missing data, and Error
                // ignores failures as well.
                if (taskStats != null && taskStats.code == ResultCodes.SUCCESS && taskStats.data != null) {
                    // All three counts are formatted through the same task_number string resource.
                    todayFinishText.setText(getFormatData(R.string.task_number, taskStats.data.todayFinishTaskNums));
                    underwayNumText.setText(getFormatData(R.string.task_number, taskStats.data.haveTaskNums));
                    accumulativeNumText.setText(getFormatData(R.string.task_number, taskStats.data.allFinishTaskNums));
                }
                break;
        }
    }

    @Override
    public void Error(String result, int requestType) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_head_fragment, null, false);
        todayFinishText = (TextView) view.findViewById(R.id.task_today_finish);
        underwayNumText = (TextView) view.findViewById(R.id.task_underway_num);
        accumulativeNumText = (TextView) view.findViewById(R.id.task_accumulative_num);
        // The views must be bound before the request, since the response writes to them.
        initData();
        initBroadcast();
        return view;
    }

    public void initData() {
        // Each call replaces the stored task, so onDestroy cancels only the most recent request.
        statisRequest = ApiRequestTask.getTaskStatis(this, requestType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        statisRequest.cancel(true);
        getActivity().unregisterReceiver(pushReceiver);
    }

    @Override
    public void PushBroadcastInterface(Intent intent) {
        initData();
    }

    public void initBroadcast() {
        pushReceiver = new PushBroadcastReceiver(this);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("taskRefresh");
        context.registerReceiver(pushReceiver, iFilter);
    }
}
