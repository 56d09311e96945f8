/*
 * Shows the full order ranking as a paged pull-to-refresh list, using the filter passed in under
 * "rptTimeChooseEntity" or time type 1 with empty values when there is none. getOrderSort requests
 * page pageNo with 20 rows, and requestJsonObject replaces the rows on page 1 and adds to them on
 * later pages. Refresh resets pageNo to 1, load-more increments it, and Error steps it back.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.OrderRankAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.report2.OrderRankingResponse;
import com.veltavel.microPos.model.report2.ReportFilter;
import com.veltavel.microPos.network.ApiRequestTask;

import java.util.List;

public class RptOrderMoreActivity extends BaseActivity implements RequestCallback, RefreshListener {


    private ApiRequestTask sortTask;//排行版

    private PullLoadMoreRecyclerView listView;

    private OrderRankAdapter orderAdapter;
    private ReportFilter timeEntity;//时间对象


    private int pageNo = 1;
    /**
     * Twenty rows per page, both in the request and in the add call for later pages.
     */
    private final int pageSize = 20;
    private final int defaultTimeType = 1;
    /**
     * Tag sent with the ranking request; it must match case 1 in requestJsonObject.
     */
    private final int requestType = 1;

    private NoDataLayoutHelper emptyLayoutHelper;
    @Override
    protected void setLayout() {
        setContentView(R.layout.rpt_orderstaimore_activity);
    }


    @Override
    protected void initViews() {
        setupToolbar();

        TextView textView = (TextView) findViewById(R.id.tv_store_moneyText);
        textView.setText(ResourceUtils.getStringResources(context,R.string.report_order_orderName));

        listView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
    }

    @Override
    protected void initData() {
        //获得时间对象
        loadTimeEntity();

        emptyLayoutHelper = new NoDataLayoutHelper(this);
        listView.setLinearLayout();
        orderAdapter = new OrderRankAdapter(context);
        listView.setAdapter(orderAdapter);

        listView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void loadData() {
        getOrderSort();
    }

    /**
     * 获得intent中的数据
     */
    private void loadTimeEntity() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            //获得时间对象
            timeEntity = (ReportFilter) extras.getSerializable("rptTimeChooseEntity");
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context,
                R.string.report_order_storeRanking));//门店订单排名
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }


    public void getOrderSort() {
        String startTime = "";
        String endTime = "";
        // The literal 1 matches defaultTimeType.
        int timeType = 1;
        String storeIds = "";
        if (timeEntity != null) {
            timeType = timeEntity.timeType;
            startTime = timeEntity.startTime;
            endTime = timeEntity.endTime;
            storeIds =  timeEntity.storeIds;
        }
        // storeIds is passed as the last argument of getOrderTopSort, after the paging values.
        sortTask = ApiRequestTask.getOrderTopSort(this, requestType, timeType,
                startTime, endTime, pageNo, pageSize,storeIds);
    }


    @Override
    public void requestJsonObject(String json, int flag) {
        switch (flag) {
            case 1://排行版数据
                OrderRankingResponse result4 = gson.fromJson(json, OrderRankingResponse.class);
                if (result4 != null) {
                    List<OrderRankingResponse.OrderRankingItem> rankingItems = result4.data;
                    if (rankingItems != null && rankingItems.size() > 0) {
                        // Page 1 replaces the rows and numbers only the first three items, 1 to 3.
                        // Later pages are added through the overload taking pageSize.
                        if (pageNo == 1) {//第一次也是刷新的情况
                            for (int i = 0; i < rankingItems.size(); i++) {
                                if (i < 3) {//只有前三名需要序号
                                    rankingItems.get(i).ranking = i + 1;
                                }
                            }
                            orderAdapter.addReDatas(rankingItems);
                        } else {
                            orderAdapter.addReDatas(rankingItems, pageSize);
                        }
                    }
                    // The empty-data layout follows the adapter's blnDataBind result after each
                    // response, including one with an empty list.
                    if (orderAdapter.blnDataBind()) {
                        emptyLayoutHelper.setNotDataLayout(true, true);
                    } else {
                        emptyLayoutHelper.setNotDataLayout(false, true);
                    }
                    listView.setPullLoadMoreCompleted();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the ranking request if it is still pending when the screen is destroyed.
        if (sortTask != null) sortTask.cancel(true);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1, and the response handler then replaces the rows.
        pageNo = 1;
        getOrderSort();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request; Error steps it back if that request fails.
        pageNo = pageNo + 1;
        getOrderSort();
    }

    @Override
    public void Error(String message, int flag) {
        listView.setPullLoadMoreCompleted();
        // pageNo never drops below 1, so a failed refresh stays on page 1.
        if (pageNo > 1) {
            pageNo--;
        }
        // The message is matched by exact text. "Network error" shows a network toast with one
        // empty-layout mode; any other message uses the other mode without a toast.
        if (message.equals("Network error")) {
            emptyLayoutHelper.setNotDataLayout(true,true);
            ToastUtils.toast(this, R.string.network_connection_exception);//网络链接错误
        }else{
            emptyLayoutHelper.setNotDataLayout(true,false);
        }
    }
}
