/*
 * Shows today's and total sales figures as the header of the daily sales task screen. onCreateView
 * loads them once, registers a receiver for the "sellTaskRefresh" broadcast that
 * SellTaskListFragment sends on pull-to-refresh, and passes the root view to the optional
 * TaskCallback. Each broadcast repeats the same request through initData. onDestroy cancels the
 * most recent request and unregisters the receiver.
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
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.PushBroadcastListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.callback.TaskCallback;
import com.veltavel.microPos.model.task.SalesSummaryResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;
import com.google.gson.Gson;

/**
 * 描述：日常销售任务首页
 */
public class SellTaskHeadFragment extends BaseFragment implements RequestCallback,PushBroadcastListener {
    private TextView todaySellView;
    private TextView totalSellView;
    private View rootView;
    private ApiRequestTask api;
    private PushBroadcastReceiver receiver;

    //定义各个界面的动作
    private TaskCallback callback = null;


    /**
     *  新建SellTaskHeadFragment
     * @param callback
     * @return SellTaskHeadFragment
     */
    public static SellTaskHeadFragment newSellTaskHeadFragment(TaskCallback callback) {
        SellTaskHeadFragment fragment = new SellTaskHeadFragment();
        // The callback is kept only in a field, not in the arguments bundle, so an instance built
        // without this factory has a null callback, which onCreateView checks.
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void Error(String msg, int requestCode) {
        ToastUtils.toast(getActivity(),msg);
    }

    @Override
    public void PushBroadcastInterface(Intent intent) {
        // Every matching broadcast sends a fresh sales request, and its answer overwrites both
        // text views.
        initData();
    }

    public void initBroadcast(){
        receiver = new PushBroadcastReceiver(SellTaskHeadFragment.this);
        IntentFilter filter = new IntentFilter();
        // This action string must match the one SellTaskListFragment.onRefresh broadcasts for the
        // header to reload.
        filter.addAction("sellTaskRefresh");
        context.registerReceiver(receiver, filter);
    }

    public void initData(){
        // Each call replaces api, so onDestroy can cancel only the most recent request.
        api = ApiRequestTask.getCountUserDailySales(this, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sell_task_head_fragment, null, false);
        todaySellView = (TextView) rootView.findViewById(R.id.tv_sell_today);
        totalSellView = (TextView) rootView.findViewById(R.id.tv_sell_amount);
        initData();
        initBroadcast();
        if (callback != null) {
            // The caller receives the inflated root view after the first request has started and
            // the receiver is registered.
            callback.sellTaskCallback(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (api != null) {
            api.cancel(true);
        }
        // The receiver is registered in onCreateView, so it stays active for the whole life of the
        // view.
        getActivity().unregisterReceiver(receiver);
    }
    @Override
    public void requestJsonObject(String jsonObject, int requestCode) {
        Gson gson = new Gson();
        LogUtils.e("销售任务:" + jsonObject);
        SalesSummaryResponse response = gson.fromJson(jsonObject,SalesSummaryResponse.class);
        // The text changes only for a successful code with data; any other answer leaves the
        // previous figures shown.
        if(response!=null && response.code== ResultCodes.SUCCESS && response.data!=null){
            todaySellView.setText(CommonUtils.formatMoneyStr(response.data.todaySales) + "  元");
            totalSellView.setText(CommonUtils.formatMoneyStr(response.data.totalSales) + "  元");
        }
    }
}
