/*
 * Lists mall orders of one type, chosen by the pageType argument, in a pull-to-load-more list.
 * onRefresh, onLoadMore and a matching result from the order detail screen set pageIndex and
 * refreshing before calling initData. requestJsonObject then either appends the page to orderItems
 * or, when a first page comes back empty or failed, clears the list. A page with fewer than 10
 * orders turns off further loading.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavel.microPos.Adapter.OrderListAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.order.OrderListResponse;
import com.veltavel.microPos.order.OrderListResponse.OrderItem;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MallOnlineOrdersFragment extends BaseFragment implements RequestCallback, RefreshListener {


    public static final int MALL_ORDER_LIST = 1;  //订单列表

    private static final int REQUEST_ORDER_DETAIL = 0x16;

    private PullLoadMoreRecyclerView recyclerView;


    private OrderListAdapter adapter;

    private NoDataLayoutHelper noDataLayoutHelper;

    /**
     * Rolls back the page advanced by onLoadMore so it can be retried; unlike requestJsonObject it
     * leaves orderItems and the empty layout untouched.
     */
    @Override
    public void Error(String msg, int code) {
        if (pageIndex > startPage)
            pageIndex--;
        recyclerView.setPullLoadMoreCompleted();
        ToastUtils.toast(context, msg);
    }

    private final int startPage = 1;
    /**
     * The default of 2 is replaced in initViews by the argument, which reads 0 when the key is
     * absent.
     */
    int pageType = 2;

    private ApiRequestTask requestTask;

    private int pageIndex = 1;
    private boolean refreshing = false;

    private ArrayList<OrderItem> orderItems = new ArrayList<>();

    public MallOnlineOrdersFragment() {
    }

    private void initViews(View mView) {
        recyclerView = (PullLoadMoreRecyclerView) mView.findViewById(R.id.pullLoadMoreRecyclerView);
        // getArguments must return a bundle, so the fragment has to be created with arguments.
        pageType = getArguments().getInt("pageType");
    }

    public void initData() {
        // Requests pageIndex for the current pageType; the reply arrives in requestJsonObject or
        // Error.
        requestTask = ApiRequestTask.getOrderList(this, 1, MALL_ORDER_LIST, pageIndex, pageType);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, which found the recycler view this setup needs.
        recyclerView.setLinearLayout();
        recyclerView.setmRefreshLayout(false);
        adapter = new OrderListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
        adapter.setOnItemClickListener(new MallOnlineOrdersItemClickListener(this));
        adapter.setPageType(pageType);
        initData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 111 from the detail request triggers a first-page reload.
        if (resultCode == 111 && requestCode == REQUEST_ORDER_DETAIL) {
            pageIndex = startPage;
            refreshing = true;
            initData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.mall_online_order_fragment, null, false);
        initViews(mView);
        noDataLayoutHelper = new NoDataLayoutHelper(getActivity(), mView);
        noDataLayoutHelper.setNotDataLayout(true, true);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestTask != null)
            requestTask.cancel(true);
    }

    @Override
    public void onRefresh() {
        pageIndex = startPage;
        refreshing = true;
        initData();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        initData();
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        Gson gson = new Gson();
        OrderListResponse response = gson.fromJson(json, OrderListResponse.class);
        // Missing data, a non-success code or an empty order list all count as no result.
        if (response.data == null || response.code != ResultCodes.SUCCESS || response.data == null | response.data.orderItems.size() <= 0) {
            if (pageIndex == startPage) {
                // An empty first page (the tab's last order moved on) also empties the list.
                orderItems.clear();
                refreshing = false;
                adapter.addDatas(orderItems);
                noDataLayoutHelper.setNotDataLayout(true, true);
            } else
                noDataLayoutHelper.setNotDataLayout(false, true);
        } else {

            // refreshing is cleared only by the first good page after a reset, so the old rows
            // stay visible during a refresh.
            if (refreshing) {
                orderItems.clear();
                refreshing = false;
            }
            orderItems.addAll(response.data.orderItems);
            adapter.addDatas(orderItems);
            // A page under 10 rows is taken as the last one. Example: 7 orders turn loading off,
            // while exactly 10 leave it on, and an empty next page then falls into the branch
            // above without clearing the list.
            if (response.data.orderItems.size() < 10) {
                recyclerView.setHasMore(false);
            } else {
                recyclerView.setHasMore(true);
            }
            noDataLayoutHelper.setNotDataLayout(false, true);
        }
        // Runs on every reply so the pull or load-more indicator stops.
        recyclerView.setPullLoadMoreCompleted();
    }
}
