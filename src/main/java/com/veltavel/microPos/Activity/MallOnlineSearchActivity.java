/*
 * Searches either members or online orders by a typed keyword and lists the results page by page
 * in a pull-to-load-more list. searchType is read from the intent in setLayout, and initData uses
 * it to pick the adapter, the hint and the row click handling. requestSearchData sends one page
 * request. requestJsonObject appends each successful page to the members or orders list and hands
 * the whole list to the adapter. Error and the offline check step page back. Clearing the text
 * empties the shown list and resets the keyword and page.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.OnlineOrderAdapter;
import com.veltavel.microPos.Adapter.VipPondAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.OnItemClickListener;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.CustomerListResponse;
import com.veltavel.microPos.entity.order.CustomerListResponse.CustomerItem;
import com.veltavel.microPos.order.OrderHistoryResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.NetworkChecker;
import com.veltavel.microPos.network.ResultCodes;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 线上订单搜索
 */

public class MallOnlineSearchActivity extends BaseActivity implements View.OnClickListener,RequestCallback,OnItemClickListener,RefreshListener {

    /**
     * Search screen. searchType 1 searches members and opens the chosen one's details; any other
     * value searches orders and opens their details.
     */
    private PullLoadMoreRecyclerView recyclerView;
    private EditText searchEdit;
    private Gson gson;
    private ApiRequestTask requestTask;
    private VipPondAdapter memberAdapter;
    private OnlineOrderAdapter orderAdapter;
    private NoDataLayoutHelper  emptyViewHelper;

    /**
     * Request flags returned to requestJsonObject; each search type uses only its own flag.
     */
    private static final int REQUEST_ORDER_SEARCH = 0x01; // 订单搜索
    private static final int REQUEST_MEMBER_SEARCH  = 0x02; // 会员搜索

    /**
     * Keyword sent with every page request; set to empty when the text is cleared.
     */
    String searchKeyword;
    /**
     * 1-based page number. It is reset to 1 when the search text is cleared or a new search
     * starts, and advanced by onLoadMore.
     */
    int page = 1;
    int searchType;  // 搜索类型
    /**
     * Rows accumulated across pages: each successful page is appended, and the whole list is
     * passed to the adapter again.
     */
    List<OrderHistoryResponse.OrderHistoryItem> orders = new ArrayList<>();

    ArrayList<CustomerItem> members = new ArrayList<>();  // 会员列表

    /**
     * Shows the dialog first. When offline, it undoes the increment made by onLoadMore so the next
     * pull asks for the same page; at page 1 the page is left unchanged.
     */
    final void requestSearchData() {
        baseDialog.show();
        if (!NetworkChecker.checkNetWork(this)) {
            ToastUtils.toast(this, ResourceUtils.getStringResources(this, R.string.network_connection_exception));
            baseDialog.dismiss();
            recyclerView.setPullLoadMoreCompleted();
            if (page > 1) {
                page--;
            }
        } else {
            // Members are requested ten per page for the current user and store; orders are
            // requested with the fixed arguments 1 and 2 and empty trailing filters.
            if (searchType == 1) {
                requestTask = ApiRequestTask.getStoreVipData(this, REQUEST_MEMBER_SEARCH,
                        MicroApplication.getCurrentUserId(), MicroApplication.getStoreId(), searchKeyword, 1, "asc", page, 10);
            } else {
                requestTask = ApiRequestTask.getOrderQuery(this, REQUEST_ORDER_SEARCH, searchKeyword, 1, 2, page,"","");
            }
        }
    }

    @Override
    public void Error(String errorCode, int requestFlag) {
        baseDialog.dismiss();
        recyclerView.setPullLoadMoreCompleted();
        // Same rollback as in the offline case: a failed load-more at page 3 returns page to 2.
        if (page > 1) {
            page--;
        }
        ToastUtils.toast(context, errorCode);
        LogUtils.e("搜索：" + errorCode.toString());
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.online_search_activity);
        // searchType is 0 when missing, which selects order search.
        searchType = getIntent().getIntExtra("searchType",0);
    }

    @Override
    protected void initViews() {
        recyclerView = (PullLoadMoreRecyclerView)findViewById(R.id.pullLoadMoreRecyclerView);
        searchEdit = (EditText) findViewById(R.id.edt_online_search);

        TextView cancelView = (TextView) findViewById(R.id.tv_online_search_cancel);
        cancelView.setOnClickListener(this);

        // A new search replaces the results of the last one (see SearchEditorActionListener).
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field is handled here; other edits do nothing in this watcher.
                if (s.toString() == null || s.toString().equals("")) {
                    if (searchType == 1) {
                        LogUtils.e(members.size() + " " + page);
                        // The empty view depends on the stored rows, and those rows are not
                        // cleared here; only the adapter is given an empty list.
                        if (members.size() == 0 && page == 1) {
                            emptyViewHelper.setNotDataLayout(true, true);
                        } else {
                            emptyViewHelper.setNotDataLayout(false, true);
                        }
                        memberAdapter.addReDatas(new ArrayList<CustomerItem>());
                    } else {

                        if (orders.size() == 0 && page == 1) {
                            emptyViewHelper.setNotDataLayout(true, true);
                        } else {
                            emptyViewHelper.setNotDataLayout(false, true);
                        }
                        orderAdapter.addReDatas(new ArrayList<OrderHistoryResponse.OrderHistoryItem>());
                    }
                    searchKeyword = "";
                    // Reset so the next search starts from the first page.
                    page = 1;
                }
            }
        });
    }

    @Override
    protected void initData() {
        gson = new Gson();

        recyclerView.setLinearLayout();
        recyclerView.setmRefreshLayout(true);

        // In member mode, tapping a row opens that member's details.
        if (searchType == 1) {
            searchEdit.setHint(R.string.online_status_phone);
            memberAdapter = new VipPondAdapter(this);
            memberAdapter.setOnItemClickListener(new VipItemClickListener(this));
            recyclerView.setAdapter(memberAdapter);
        } else {
            searchEdit.setHint(R.string.online_status_phone_no);
            orderAdapter = new OnlineOrderAdapter(this);
            orderAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(orderAdapter);

        }
        // The empty view is shown until the first results arrive.
        emptyViewHelper = new NoDataLayoutHelper(this);
        emptyViewHelper.setNotDataLayout(true, true);
        // 上拉加载更多
        recyclerView.setOnPullLoadMoreListener(this);

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_online_search_cancel:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestTask != null) {
            requestTask.cancel(true);
        }
    }

    @Override
    public void onRefresh(){

    }

    @Override
    public void requestJsonObject(String responseString, int requestFlag) {
        // Ends the pull state and dismisses the dialog before any parsing, whatever the flag.
        recyclerView.setPullLoadMoreCompleted();
        baseDialog.dismiss();
        switch (requestFlag) {
            case REQUEST_ORDER_SEARCH:
                LogUtils.e("搜索：" + responseString.toString());
                OrderHistoryResponse orderResponse = gson.fromJson(responseString, OrderHistoryResponse.class);
                // A page counts only when it has a success code and at least one row.
                if (orderResponse != null && orderResponse.code == ResultCodes.SUCCESS
                        && orderResponse.data != null && orderResponse.data.size() > 0) {
                    List<OrderHistoryResponse.OrderHistoryItem> data = orderResponse.data;
                    orders.addAll(data);
                    orderAdapter.addReDatas(orders);
                    orderAdapter.setShowstatus(true);
                    emptyViewHelper.setNotDataLayout(false, true);
                } else {
                    // An empty or failed response after page 1 keeps the rows already shown. On
                    // the first page the list emptied by the new search is shown with the empty view.
                    if (page == 1) {
                        orderAdapter.addReDatas(orders);
                        emptyViewHelper.setNotDataLayout(true, true);
                    }
                }
                break;

            case REQUEST_MEMBER_SEARCH:
                LogUtils.e("会员池：" + responseString);
                CustomerListResponse memberResponse = gson.fromJson(responseString, CustomerListResponse.class);
                if (memberResponse != null && memberResponse.code == ResultCodes.SUCCESS
                        && memberResponse.data != null && memberResponse.data.size() > 0) {
                    members.addAll(memberResponse.data);
                    memberAdapter.addReDatas(members);
                    emptyViewHelper.setNotDataLayout(false, true);
                } else {
                    // Same as for orders: after page 1, an empty page keeps the rows already
                    // shown.
                    if (page == 1) {
                        memberAdapter.addReDatas(members);
                        emptyViewHelper.setNotDataLayout(true, true);
                    }
                }
                break;
        }

    }

    @Override
    public void onItemClick(int position, Object item) {
        // position indexes the orders list. The order's status is passed as pageType, which
        // decides whether the details screen offers shipping.
        if (orders != null) {
            OrderHistoryResponse.OrderHistoryItem orderItem = orders.get(position);
            if (orderItem != null) {
                Bundle bundle = new Bundle();
                bundle.putString("orderNumber", orderItem.orderNumber);
                bundle.putInt("pageType",orderItem.orderStatus);
                openActivity(MallOnlineOrdersDetailsActivity.class,bundle);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request is sent, and a failed request changes it back.
        page++;
        requestSearchData();
    }
}
