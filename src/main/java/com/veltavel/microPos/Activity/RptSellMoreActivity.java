/*
 * Lists the full sales turnover ranking page by page for the filter passed in from
 * RptSellActivity, falling back to day type 1 with empty times and stores when none arrives. The
 * first page loads on open. PullLoadMoreRecyclerView calls onRefresh to restart at page 1 and
 * onLoadMore to advance pageIndex, and both go through getSaleSort. requestJsonObject marks the
 * top three of page 1, hands each page to SalesRankAdapter and updates the empty view. pageIndex
 * moves before a request and moves back when it fails, so a repeated load-more retries the same
 * page.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Adapter.SalesRankAdapter;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.report2.ReportFilter;
import com.veltavel.microPos.model.report2.SalesRankingResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.google.gson.Gson;

import java.util.List;

/**
 * 营业报表：营业额排行
 * 步骤： 进入 --> 数据访问 -->展示 -->加载更多 --> 刷新  --> 关闭
 */
public class RptSellMoreActivity extends BaseActivity implements RequestCallback,RefreshListener{
    /**
     * rankType is sent as the request tag and saleType is matched in requestJsonObject, so both
     * must stay 1 together.
     */
    private final int saleType = 1;
    private final int rankType = 1;
    private SalesRankAdapter saleRankAdapter;
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private ReportFilter timeEntity;//筛选数据
    private ApiRequestTask sortTask;//数据请求任务
    private NoDataLayoutHelper emptyViewHelper; //刷新View辅助类
    //listView的页面
    private int pageIndex = 1;
    private final int pageSize = 20;
    /**
     * This screen's own Gson instance, created in initViews and used to parse responses.
     */
    private Gson gson;
    /**
     * 初始化ToolBar
     */
    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.saleroom_crunchies));
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    /**
     * 读取上次页面传来的数据
     */
    private void readIntentData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // May stay null: RptSellActivity forwards its current filter, which can itself be
            // null.
            timeEntity = (ReportFilter) bundle.getSerializable("rptTimeChooseEntity");
        }
    }

    @Override
    public void Error(String message, int flag) {
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        // Undoes the page advance: if loading page 3 fails, pageIndex drops back to 2 and the next
        // load-more asks for 3 again; page 1 is never decremented.
        if (pageIndex > 1) pageIndex -= 1;
        // Only the exact message "Network error" gets the network toast and the (true, true)
        // empty-view state; any other message uses (true, false).
        if (message.equals("Network error")){
            emptyViewHelper.setNotDataLayout(true, true);
            ToastUtils.toast(this,R.string.network_connection_exception);
        }else{
            emptyViewHelper.setNotDataLayout(true, false);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.report_sellmore_activity);
    }

    @Override
    protected void initViews() {
        gson = new Gson();
        //初始化ToolBar
        setupToolbar();
        pullLoadMoreRecyclerView = (PullLoadMoreRecyclerView)findViewById(R.id.pullLoadMoreRecyclerView);
    }

    @Override
    protected void initData() {
        //读取上一层传递的数据
        readIntentData();
        emptyViewHelper = new NoDataLayoutHelper(this); //刷新view辅助
        pullLoadMoreRecyclerView.setLinearLayout(); //线型布局
        saleRankAdapter = new SalesRankAdapter(context); //SaleRank列表适配器
        pullLoadMoreRecyclerView.setAdapter(saleRankAdapter);
        // This activity receives onRefresh and onLoadMore from the list.
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void loadData() {
        //进入页面加载数据
        getSaleSort();
    }

    /**
     * 营业额排行榜
     */
    public void getSaleSort(){
        // Defaults used when no filter was passed in.
        int timeType = 1;String startTime = "",endTime = "", storeIds = "";
        if (timeEntity!= null){
            timeType = timeEntity.timeType;
            startTime = timeEntity.startTime;
            endTime = timeEntity.endTime;
            storeIds = timeEntity.storeIds;
        }
        sortTask = ApiRequestTask.getSaleTopSort(this, rankType, storeIds, timeType, startTime, endTime, pageIndex, pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sortTask != null){
            sortTask.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; Error or a non-success response moves it back.
        pageIndex += 1; //剩余没有取完的数据
        getSaleSort();
    }

    @Override
    public void onRefresh() {
        //重新请求数据
        pageIndex = 1;
        getSaleSort();
    }

    @Override
    public void requestJsonObject(String response, int flag) {
        switch (flag){
            case saleType:
                SalesRankingResponse salesRankingResponse = gson.fromJson(response, SalesRankingResponse.class);
                if (salesRankingResponse != null){
                    if (salesRankingResponse.code == ResultCodes.SUCCESS) {
                        List<SalesRankingResponse.SalesRankingItem> salesRankingItems = salesRankingResponse.data;
                        if (salesRankingItems != null && salesRankingItems.size() > 0){
                            //【前3名：添加标识】
                            if (pageIndex == 1){
                                for (int i = 0; i < salesRankingItems.size(); i++) {
                                    if (i < 3) {
                                        salesRankingItems.get(i).ranking = i + 1;
                                    }
                                }
                                saleRankAdapter.addReDatas(salesRankingItems);

                            }else{
                                // Pages after the first are passed together with pageSize.
                                saleRankAdapter.addReDatas(salesRankingItems,pageSize);
                            }

                        }
                        // The empty-view state follows the adapter's blnDataBind result after
                        // every successful response, including an empty page.
                        if (saleRankAdapter.blnDataBind()) {
                            emptyViewHelper.setNotDataLayout(true, true);
                        } else {
                            emptyViewHelper.setNotDataLayout(false, true);
                        }

                        // Ends the refresh or load-more indicator on success, as the non-success
                        // branch below also does.
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    }else{
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                        if (pageIndex > 1) pageIndex -= 1;
                        ToastUtils.toast(context, salesRankingResponse.msg);
                    }
                }
                break;
        }
    }
}
