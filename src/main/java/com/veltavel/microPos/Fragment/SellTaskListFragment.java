/*
 * Shows a list of sales orders loaded page by page, with the list type picked from the tab
 * position given to getInstance. Pages of ten are fetched with request code 2: onLoadMore advances
 * page, onRefresh returns to page 1 and marks the next answer to replace the list, and Error steps
 * page back after a failed load. requestJsonObject appends each page to orderList, hands the whole
 * list to the adapter, and chooses between "more pages", "no more pages" and the empty view. A
 * refresh also broadcasts "sellTaskRefresh" so the sales header reloads.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.OrderRecyclerAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.task.OrderListResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 描述：日常销售任务列表
 */
public class SellTaskListFragment extends BaseFragment implements RequestCallback, RefreshListener {
    private static final String ARG_TYPE = "TYPE";
    private static final int TYPE_ALL = 1;
    private static final int TYPE_SALE = 2;
    private String titleText;
    private TextView titleView;
    private PullLoadMoreRecyclerView recyclerView;
    private OrderRecyclerAdapter adapter;
    private ApiRequestTask orderApi;
    private int type = 0;
    /**
     * Number of the page requested last; it starts at 1 and is what loadPage sends.
     */
    private int page = 1;
    /**
     * Set by onRefresh and cleared by the next non-empty answer, which empties orderList before
     * adding its rows.
     */
    private boolean refreshing;
    private Gson gson;
    /**
     * Accumulates every loaded page, and the full list is what the adapter receives each time.
     */
    private ArrayList<OrderListResponse.Order> orderList;
    private NoDataLayoutHelper notDataHelper;

    private void loadPage() {
        // The page size of 10 here must match the size check in requestJsonObject that decides
        // whether more pages exist.
        orderApi = ApiRequestTask.getUserSalesOrderList(this, 2, type, page, 10);
    }

    @Override
    public void Error(String msg, int requestCode) {
        switch (requestCode) {
            case 2:
                LogUtils.e("日常销售:" + msg);
                // Undoing the increment from onLoadMore means the next load-more asks for the same
                // page again; page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                break;
        }
        // Stops the pull or load-more spinner whether or not this error was for the order request.
        recyclerView.setPullLoadMoreCompleted();
    }

    private void initView(View view) {
        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        notDataHelper = new NoDataLayoutHelper(getActivity(), view);
        // The empty view is shown until the first non-empty page arrives.
        notDataHelper.setNotDataLayout(true, true);
        orderList = new ArrayList<>();
    }

    public static SellTaskListFragment getInstance(int position) {
        SellTaskListFragment fragment = new SellTaskListFragment();
        Bundle bundle = new Bundle();
        // The position is kept in the arguments bundle, so it is still there when
        // onActivityCreated reads it.
        bundle.putInt(ARG_TYPE, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gson = new Gson();
        Bundle args = getArguments();
        if (args != null) {
            // The tab position given to getInstance picks the list type: tab 0 all orders
            // (TYPE_ALL), tab 1 today's orders (TYPE_SALE).
            type = args.getInt(ARG_TYPE) == 0 ? TYPE_ALL : TYPE_SALE;
        }

        recyclerView.setLinearLayout();
        // Setup happens here rather than in onCreateView because the type must be read from the
        // arguments before the first loadPage call.
        recyclerView.setmRefreshLayout(false);
        adapter = new OrderRecyclerAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
        loadPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_list_fragment, null, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setTitle(String value) {
        titleView.setText(value);
    }

    @Override
    public void onLoadMore() {
        // The page number moves forward before the request; a failure rolls it back in Error.
        page++;
        loadPage();
    }

    @Override
    public void onRefresh() {
        page = 1;
        // The old rows stay on screen until the answer arrives, and only a non-empty answer
        // replaces them.
        refreshing = true;
        loadPage();
        Intent intent = new Intent();
        intent.setAction("sellTaskRefresh");
        context.sendBroadcast(intent);
        // If the task-push preference is set, it is cleared and a "jpush_massage" broadcast is
        // sent once, so later refreshes skip this step.
        if(UserPreferences.getTaskPush(context)){
            UserPreferences.setTaskPush(context,false);
            Intent intentBroadCast = new Intent();
            intentBroadCast.setAction("jpush_massage");
            context.sendBroadcast(intentBroadCast);
        }
    }

    @Override
    public void requestJsonObject(String jsonObject, int requestCode) {
        LogUtils.e("日常销售:" + jsonObject);
        recyclerView.setPullLoadMoreCompleted();
        OrderListResponse response = gson.fromJson(jsonObject, OrderListResponse.class);
        if (response != null && response.code == ResultCodes.SUCCESS && response.data != null && response.data.size() > 0) {
            if (refreshing) {
                orderList.clear();
                refreshing = false;
            }

            orderList.addAll(response.data);
            // The adapter is given the whole accumulated list, not just the new page.
            adapter.addReDatas(orderList);
            notDataHelper.setNotDataLayout(false, true);
            // A short page means the end was reached: 10 rows leave load-more on, while 7 rows
            // turn it off.
            if (response.data.size() < 10) {
                recyclerView.setHasMore(false);
            } else {
                recyclerView.setHasMore(true);
            }
        } else {//没有数据时
            // With nothing on the first page the empty view is shown; an empty later page only
            // turns off load-more and keeps the rows already loaded.
            if (page == 1) {
                notDataHelper.setNotDataLayout(true, true);
            } else {
                recyclerView.setHasMore(false);
                notDataHelper.setNotDataLayout(false, true);
            }
        }
    }

}
