/*
 * Shows the full customer ranking as a paged pull-to-refresh list. The filter passed in under
 * "rptTimeChooseEntity" supplies the time type, range and store ids; without it, the request uses
 * time type 1 and empty values. initWorkData requests page pageNo, and requestJsonObject replaces
 * the rows on page 1 and adds to them on later pages. Refresh resets pageNo to 1, load-more
 * increments it, and Error steps it back.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.CustomerRankAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.report2.CustomerRankingResponse;
import com.veltavel.microPos.model.report2.ReportFilter;
import com.veltavel.microPos.network.ApiRequestTask;

import java.util.List;

/**
 * 顾客统计中心-更多界面
 */
public class RptMemberMoreActivity extends BaseActivity implements RequestCallback, RefreshListener {


    private ApiRequestTask sortTask;//排行版

    /**
     * setPullLoadMoreCompleted is called on both the success and the error path to end the pull or
     * load state.
     */
    private PullLoadMoreRecyclerView listView;

    private CustomerRankAdapter memberAdapter;
    private ReportFilter timeEntity;//时间对象


    /**
     * One-based page number, shared by onRefresh, onLoadMore, the request, the response handler
     * and Error.
     */
    private int pageNo = 1;
    private final int pageSize = 10;
    private final int spanCount = 4;
    /**
     * Used as the time type when no filter was passed in.
     */
    private static final int defaultSortType = 1;
    private NoDataLayoutHelper emptyLayoutHelper;
    @Override
    protected void setLayout() {
        setContentView(R.layout.rpt_orderstaimore_activity);
    }

    @Override
    protected void initViews() {
        setupToolbar();

        TextView memberText = (TextView) findViewById(R.id.tv_store_moneyText);
        memberText.setText(ResourceUtils.getStringResources(context, R.string.member_newAdd));

        listView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
    }

    @Override
    protected void initData() {
        //接收对象
        emptyLayoutHelper = new NoDataLayoutHelper(this);
        // The filter must be read here, before loadData calls initWorkData.
        loadTimeEntity();


        listView.setLinearLayout();
        memberAdapter = new CustomerRankAdapter(context);
        listView.setAdapter(memberAdapter);

        listView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void loadData() {
        initWorkData();//请求上次页面传过来的数据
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
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.member_crunchies));
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    public void initWorkData() {
        //设置默认的值
        int timeType = defaultSortType;
        String startTime = "";
        String endTime = "";
        String storeIds = "";

        //如果有请求数据则使用之
        if (timeEntity != null) {
            //获得时间对象
            timeType = timeEntity.timeType;
            startTime = timeEntity.startTime;
            endTime = timeEntity.endTime;
            storeIds = timeEntity.storeIds;
        }

        // A null storeIds from the filter is sent as an empty string.
        storeIds = storeIds == null ? "" : storeIds;
        //获得列表排序的数据
        sortTask = ApiRequestTask.getStoreReportCustomerSort(this, 4, storeIds, timeType, startTime, endTime,
                pageNo, pageSize);

    }

    @Override
    public void requestJsonObject(String json, int flag) {
        switch (flag) {
            // The literal 4 matches the tag passed in initWorkData.
            case 4://排行版数据
                CustomerRankingResponse result4 = gson.fromJson(json, CustomerRankingResponse
                        .class);
                if (result4 != null) {
                    List<CustomerRankingResponse.CustomerRankingItem> rankingItems = result4.data;
                    if (rankingItems != null && rankingItems.size() > 0) {
                        // Page 1 replaces the rows and numbers only the first three items. With
                        // five items, those get rankings 1, 2 and 3, and the rest keep the ranking
                        // they arrived with. Later pages are added through the overload that also
                        // takes pageSize.
                        if (pageNo == 1) {
                            for (int i = 0; i < rankingItems.size(); i++) {
                                if (i < 3) {//只有前三名需要序号
                                    rankingItems.get(i).ranking = i + 1;
                                }
                            }

                            memberAdapter.addReDatas(rankingItems);
                        } else {
                            memberAdapter.addReDatas(rankingItems, pageSize);
                        }
                    }
                    // The empty-data layout follows the adapter's blnDataBind result after each
                    // response, including one with an empty list.
                    if (memberAdapter.blnDataBind()) {
                        emptyLayoutHelper.setNotDataLayout(true, true);
                    } else {
                        emptyLayoutHelper.setNotDataLayout(false, true);
                    }
                    listView.setPullLoadMoreCompleted();
                }
                break;
        }
    }

    /**
     * 刷新的监听
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        initWorkData();
    }

    /**
     * 上拉更多的监听
     */
    @Override
    public void onLoadMore() {
        // The new page number is kept if this request returns nothing; Error steps it back.
        pageNo = pageNo + 1;
        initWorkData();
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
