/*
 * Shows sales turnover statistics for a chosen time type and store set: a line chart of the trend,
 * the current, average and per-store average amounts, and the top five of a sales ranking. The
 * flow matches the order statistics screen. loadData attaches the ranking adapter, and
 * loadFilterData applies the filter saved in UserPreferences or falls back to day type 1 with
 * empty times and stores. initWorkData then starts three requests tagged 1, 2 and 3, which
 * requestJsonObject parses and displays. onActivityResult reruns the requests for a newly applied
 * filter, and the more row opens RptSellMoreActivity with the current filter.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Adapter.ReportRankAdapter;
import com.veltavel.microPos.Utils.LineChartHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.StatisticalCaliberHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.report2.AverageAmountResponse;
import com.veltavel.microPos.model.report2.ColumnChartResponse;
import com.veltavel.microPos.model.report2.ReportFilter;
import com.veltavel.microPos.model.report2.SalesRankingResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.List;

public class RptSellActivity extends BaseActivity implements View.OnClickListener,RequestCallback {
    /**
     * Equal to Android's Activity.RESULT_OK (-1), which it hides; onActivityResult switches on it.
     */
    public static final int RESULT_OK = -1;
    private TextView todayTimeText, todaySaleText, dayAvgText, storeAvgText;
    private LineChart saleChart;
    private ListView saleList;
    private ReportRankAdapter saleAdapter;
    private RelativeLayout moreLayout;
    /**
     * Built in initViews in this screen, so it exists before loadData leads to showChart through
     * the chart response.
     */
    private LineChartHelper chartHelper;
    //请求类型
    private final int adapterType = 3; //营业额排行列表类型
    private final int typeChart = 1; //营业额折线图
    private final int typeAvg = 2; //求平均
    /**
     * Tags 1 to 3 come back as the flag of requestJsonObject and Error and must stay distinct.
     */
    private final int typeTopSort = 3; //排名
    //页数及大小
    private final int defaultSort = 1; //第1页
    private final int topSortLimit = 5; //5数据
    //数据请求任务
    private ApiRequestTask chartTask; //营业额折线图
    private ApiRequestTask avgTask; //当日营业额，平均营业额，门店平均额
    private ApiRequestTask topSortTask; //排行

    //统计默认值
    private int timeType = 1; //日类型
    private final int defaultTimeType = 1; //默认日类型

    //筛选条件
    private ReportFilter timeEntity;
    private StatisticalCaliberHelper statisticsHelper; //统计口径

    /**
     * Null points are skipped. Each entry's x index is the position of its label in xValues.
     */
    private void showChart(List<ColumnChartResponse.ColumnChartData.ColumnChartPoint> barChartPointList) {
        ArrayList<String> xValues = new ArrayList<String>();
        ArrayList<Entry> yValues1 = new ArrayList<Entry>();
        for (int i = 0; i < barChartPointList.size(); i++) {
            ColumnChartResponse.ColumnChartData.ColumnChartPoint barChartPoint = barChartPointList.get(i);
            if (barChartPoint != null){
                xValues.add(barChartPoint.data);
                // Using xValues.size() - 1 instead of i keeps entries aligned with labels: points
                // [A, null, B] yield labels [A, B] at x 0 and 1.
                yValues1.add(new Entry(barChartPoint.value, xValues.size() - 1));
            }
        }
        LineData data = chartHelper.getLineData(xValues, yValues1);
        // initLineChart styles saleChart and returns it, so setData applies to the prepared chart.
        chartHelper.initLineChart(saleChart).setData(data);
    }

    @Override
    public void Error(String message, int flag) {
        // Any failed request only shows its message; the earlier chart, texts and ranking stay on
        // screen.
        ToastUtils.toast(context, message);
    }
    /**
     * 读取用户的筛选
     */
    private void loadFilterData(){
        // Parses the stored filter; a null result goes to the same default path as an unapplied
        // filter.
        timeEntity = gson.fromJson(UserPreferences.getFileterData(context),ReportFilter.class);
        if (timeEntity != null){
            if (timeEntity.successState == 1) { //有筛选数据
                initWorkData(timeEntity.timeType, timeEntity.startTime, timeEntity.endTime, timeEntity.storeIds);
                statisticsHelper.setExtractionTime(todayTimeText,timeEntity.timeType);
                // For an applied filter, its store count and time type set the caption, and its
                // range and store IDs drive the requests.
                statisticsHelper.initStatisticalCaliber(timeEntity.storeSize, timeEntity.timeType);
            }else{
                // Default: day type, empty start, end and store IDs, and a store count of 0.
                initWorkData(timeType, "", "", "");
                statisticsHelper.setExtractionTime(todayTimeText,timeType);
                statisticsHelper.initStatisticalCaliber(0, timeType);
            }
        }else{
            initWorkData(timeType, "", "", "");
            statisticsHelper.setExtractionTime(todayTimeText,timeType);
            statisticsHelper.initStatisticalCaliber(0, timeType);
        }
    }

    /**
     * 初始化ToolBar
     */
    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.saleroom_title));
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
        // The filter menu item's click handler is RptSellMenuItemListener, built with this
        // activity.
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(new RptSellMenuItemListener(this));
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.rpt_sell_activity);
    }

    @Override
    protected void initViews() {
        // Views are looked up first; setupToolbar runs last here, after chartHelper is created.
        todayTimeText = (TextView) findViewById(R.id.tv_today_time);
        //消除softInputKeyBoard自动弹出
        todayTimeText.setFocusable(true);
        todayTimeText.setFocusableInTouchMode(true);
        todayTimeText.requestFocus();

        saleList = (ListView)findViewById(R.id.lst_orderstatistics);
        saleChart = (LineChart)findViewById(R.id.chart1);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_rptsell_more);
        moreLayout.setOnClickListener(this);

        todaySaleText = (TextView) findViewById(R.id.tv_today_sale); //当日营业额
        dayAvgText = (TextView) findViewById(R.id.tv_day_avg); //平均营业额
        storeAvgText = (TextView) findViewById(R.id.tv_store_avg); //平均门店

        chartHelper = new LineChartHelper(context); //折线图表

        //初始化toolbar
        setupToolbar();
    }

    @Override
    protected void initData() {
        statisticsHelper = new StatisticalCaliberHelper(this,context);
        // loadData depends on statisticsHelper and saleAdapter from here and on saleList from
        // initViews.
        saleAdapter = new ReportRankAdapter(context,adapterType);
    }

    @Override
    protected void loadData() {
        // The adapter is attached before the requests start, so ranking responses can refresh the
        // list.
        saleList.setAdapter(saleAdapter);
       //读取用户筛选【请求网络】(有或者没有筛选都先这样走)
        loadFilterData();
    }

    /**
     * 数据访问
     */
    public void initWorkData(int timeType, String startTime, String endTime, String storeIds) {
        // Cancels any tasks from an earlier filter, then starts three new ones; the fields also
        // let onDestroy cancel them.
        if (chartTask != null) { chartTask.cancel(true); }
        if (avgTask != null) { avgTask.cancel(true); }
        if (topSortTask != null) { topSortTask.cancel(true); }
        //营业额折线图
        chartTask = ApiRequestTask.getSaleChat(this, typeChart,timeType, startTime, endTime, storeIds);
        //当日营业额，平均营业额，门店平均额
        avgTask = ApiRequestTask.getSaleAVG(this, typeAvg, timeType, startTime, endTime, storeIds);
        //营业额排行
        topSortTask = ApiRequestTask.getSaleTopSort(this, typeTopSort, storeIds, timeType, startTime, endTime, defaultSort, topSortLimit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null Bundle is handled; requestCode is not checked.
        switch (resultCode){
            case RESULT_OK:
                //更新筛选员数据
                Bundle bundle = data.getExtras();
                if (bundle != null){
                    timeEntity = (ReportFilter) bundle.getSerializable("rptTimeChooseEntity");
                    // Requests restart only for an applied filter; a null or unapplied one still
                    // replaces timeEntity without reloading.
                    if (timeEntity != null && timeEntity.successState == 1){
                        statisticsHelper.setExtractionTime(todayTimeText,timeEntity.timeType);
                        statisticsHelper.initStatisticalCaliber(timeEntity.storeSize, timeEntity.timeType);
                        initWorkData(timeEntity.timeType, timeEntity.startTime, timeEntity.endTime, timeEntity.storeIds);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()){
            case R.id.rl_rptsell_more:
                bundle = new Bundle();
                // Same key that onActivityResult reads here and that RptSellMoreActivity reads in
                // readIntentData.
                bundle.putSerializable("rptTimeChooseEntity",timeEntity);
                openActivity(RptSellMoreActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chartTask != null){
            chartTask.cancel(true);
        }
        if (avgTask != null){
            avgTask.cancel(true);
        }
        if (topSortTask != null){
            topSortTask.cancel(true);
        }
    }

    @Override
    public void requestJsonObject(String response, int flag) {
        // Dispatches on the tag given in initWorkData, since each tag has its own response type.
        switch (flag){
            case typeChart:
                    ColumnChartResponse barChartResponse = gson.fromJson(response, ColumnChartResponse.class);
                    if (barChartResponse != null) {
                        if (barChartResponse.code == ResultCodes.SUCCESS) {
                            ColumnChartResponse.ColumnChartData barChartData = barChartResponse.data;
                            if (barChartData != null) {
                                List<ColumnChartResponse.ColumnChartData.ColumnChartPoint> barChartPointList = barChartData.datas;
                                // A missing or empty point list keeps the previous chart; a
                                // non-success code shows msg.
                                if (barChartPointList != null && barChartPointList.size() > 0) {
                                    showChart(barChartPointList);
                                }
                            }
                        } else {
                            ToastUtils.toast(context, barChartResponse.msg);
                        }
                    }
                break;
            case typeAvg: //当日营业额，平均营业额，门店平均额
                AverageAmountResponse averageAmountResponse = gson.fromJson(response, AverageAmountResponse.class);
                if (averageAmountResponse != null){
                    if (averageAmountResponse.code == ResultCodes.SUCCESS) {
                        AverageAmountResponse.AverageAmountData averageAmountData = averageAmountResponse.data;
                        if (averageAmountData != null){
                            // The three amounts are shown by plain string concatenation without
                            // money formatting; a non-success code shows msg instead.
                            todaySaleText.setText(averageAmountData.salesAmount +"");//当日营业额
                            dayAvgText.setText(averageAmountData.avgAmount+"");
                            storeAvgText.setText(averageAmountData.avgStoreAmount + "");
                        }
                    }else {
                        ToastUtils.toast(context, averageAmountResponse.msg);
                    }
                }
                break;
            case typeTopSort:
                SalesRankingResponse salesRankingResponse = gson.fromJson(response, SalesRankingResponse.class);
                if (salesRankingResponse != null){
                    if (salesRankingResponse.code == ResultCodes.SUCCESS) {
                        List<SalesRankingResponse.SalesRankingItem> salesRankingItems = salesRankingResponse.data;
                        // An empty or null ranking is set as null and refreshed, so rows from the
                        // previous filter disappear.
                        if (salesRankingItems != null && salesRankingItems.size() > 0){
                            saleAdapter.setSaleData(salesRankingItems);
                            saleAdapter.notifyDataSetChanged();
                        }else{
                            saleAdapter.setSaleData(null);
                            saleAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // Unlike the order statistics screen, non-success codes for the ranking
                        // and the averages show the server message here.
                        ToastUtils.toast(context, salesRankingResponse.msg);
                    }
                }
                break;
        }
    }
}
