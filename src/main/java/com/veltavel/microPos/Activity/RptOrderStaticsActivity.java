/*
 * Shows order statistics for a chosen time type and store set: a line chart of the order trend,
 * order count and average figures, and the top five of an order ranking. loadData attaches the
 * ranking adapter and calls loadFilterData. That method applies the filter saved in
 * UserPreferences, or falls back to day type 1 with empty times and stores, and initWorkData then
 * starts three requests tagged 1, 2 and 3. requestJsonObject dispatches on that tag to parse each
 * response and fill the chart, the text views or the adapter. A filter handed back in
 * onActivityResult reruns the same path, and the more row forwards the current filter to
 * RptOrderMoreActivity.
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
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.LineChartHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.StatisticalCaliberHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.report2.BarChartResponse;
import com.veltavel.microPos.model.report2.OrderAverageResponse;
import com.veltavel.microPos.model.report2.OrderRankingResponse;
import com.veltavel.microPos.model.report2.ReportFilter;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.List;

/**
 * 订货统计
 */
public class RptOrderStaticsActivity extends BaseActivity implements View.OnClickListener,RequestCallback{
    /**
     * Has the same value as Android's Activity.RESULT_OK (-1) and hides it; onActivityResult
     * compares resultCode against this constant.
     */
    public static final int RESULT_OK = -1;
    private TextView todayTimeText, todayOrderText, dayAvgText, avgMoneyText;
    private LineChart orderChart;
    private ListView orderList;
    private ReportRankAdapter orderAdapter;
    private RelativeLayout orderMoreLayout;
    /**
     * Created in initData and used by showChart to build the LineData and style orderChart.
     */
    private LineChartHelper chartHelper;
    //数据请求任务
    private ApiRequestTask chartTask; //今日订货趋势
    private ApiRequestTask avgTask; //今日订货额度, 平均订货额度
    private ApiRequestTask  topSortTask; //订货排行
    //请求类型
    private final int adapterType = 4; //订货排行列表类型
    /**
     * The three request tags are passed to ApiRequestTask and come back as the flag argument of
     * requestJsonObject and Error, so they must stay distinct.
     */
    private final int typeChart = 1; //订货统计折线图
    private final int typeAvg = 2; //求平均
    private final int typeTopSort = 3; //排名
    //页数及大小
    private final int topSortPageSize = 1; //第1页
    private final int topSortLimit = 5; //5数据
    //统计默认值
    private int timeType = 1; //日类型
    private final int defaultTimeType = 1; //默认日类型

    //筛选条件
    ReportFilter timeEntity;
    private StatisticalCaliberHelper statisticsHelper; //统计口径

    /**
     * Builds the line chart from the response points. Null points are skipped. Each entry's x
     * index is the position of its label in xValues.
     */
    private void showChart(List<BarChartResponse.BarChartData.BarChartPoint> datas) {
        ArrayList<String> xValues = new ArrayList<String>();
        ArrayList<Entry> yValues1 = new ArrayList<Entry>();
        for (int i = 0; i < datas.size(); i++) {
            BarChartResponse.BarChartData.BarChartPoint barChartPoint = datas.get(i);
            if (barChartPoint != null){
                xValues.add(barChartPoint.data);
                // The x index comes from xValues.size() after the add rather than from i, so
                // skipped nulls leave no gaps: points [A, null, B] give labels [A, B] and entries
                // at x 0 and 1.
                yValues1.add(new Entry(barChartPoint.value, xValues.size() - 1));
            }
        }
        LineData data = chartHelper.getLineData(xValues, yValues1);

        // initLineChart configures orderChart and returns it, so the new data is set on the
        // already styled chart.
        chartHelper.initLineChart(orderChart).setData(data);
    }

    @Override
    public void Error(String message, int flag) {
        // A failure in any of the three requests only shows the message; chart, texts and ranking
        // keep their previous content.
        ToastUtils.toast(context, message);
    }

    /**
     * 读取用户的筛选
     */
    private void loadFilterData(){
        // A null parse result takes the else branch below, the same default path as a stored
        // filter whose successState is not 1.
        timeEntity = gson.fromJson(UserPreferences.getFileterData(context),ReportFilter.class);
        if (timeEntity != null) {
            // successState 1 marks an applied filter; its time type, range, store IDs and store
            // count drive both the requests and the caption.
            if (timeEntity.successState == 1) { //有筛选数据
                initWorkData(timeEntity.timeType, timeEntity.startTime, timeEntity.endTime, timeEntity.storeIds);
                statisticsHelper.setExtractionTime(todayTimeText, timeEntity.timeType);
                statisticsHelper.initStatisticalCaliber(timeEntity.storeSize, timeEntity.timeType);
            }else{
                // Defaults: day type, empty start, end and store IDs, and a store count of 0 for
                // the caption.
                initWorkData(this.timeType, "", "", "");
                statisticsHelper.setExtractionTime(todayTimeText, this.timeType);
                statisticsHelper.initStatisticalCaliber(0, this.timeType);
            }
        } else {
            initWorkData(this.timeType, "", "", "");
            statisticsHelper.setExtractionTime(todayTimeText, this.timeType);
            statisticsHelper.initStatisticalCaliber(0, this.timeType);
        }
    }

    /**
     * 初始化ToolBar
     */
    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.orderstatistics));
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
        // The filter icon on the action_notification item gets its click handler from
        // RptOrderStaticsMenuItemListener, which receives this activity.
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(new RptOrderStaticsMenuItemListener(this));
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.rpt_orderstatistics_main);
    }

    @Override
    protected void initViews() {
        setupToolbar();
        todayTimeText = (TextView) findViewById(R.id.tv_today_time);
        todayOrderText = (TextView) findViewById(R.id.tv_today_order);
        dayAvgText = (TextView) findViewById(R.id.tv_day_avg);
        avgMoneyText = (TextView) findViewById(R.id.tv_avg_money);
        orderList = (ListView)findViewById(R.id.lst_orderstatistics);
        orderChart = (LineChart)findViewById(R.id.order_chart);

        //消除软键盘的自动弹出
        todayTimeText.setFocusable(true);
        todayTimeText.setFocusableInTouchMode(true);
        todayTimeText.requestFocus();

        orderMoreLayout = (RelativeLayout) findViewById(R.id.rl_order_more);
        orderMoreLayout.setOnClickListener(this);
        //初始化(销售或订货)单位文本
        ((TextView)findViewById(R.id.tv_store_moneyText)).
                setText(ResourceUtils.getStringResources(context,R.string.report_order_orderName));

    }

    @Override
    protected void initData() {
        // loadData uses statisticsHelper and orderAdapter from here and orderList from initViews,
        // so both must run before it.
        statisticsHelper = new StatisticalCaliberHelper(this,context);
        chartHelper = new LineChartHelper(context);
        orderAdapter = new ReportRankAdapter(context,adapterType);
    }

    @Override
    protected void loadData() {
        // The adapter is attached before any request starts, so the first ranking response already
        // has a list to refresh.
        orderList.setAdapter(orderAdapter);
        //读取用户筛选【请求网络】(有或者没有筛选都先这样走)
        loadFilterData();
    }

    /**
     * 数据访问
     */
    public void initWorkData(int timeType, String startTime, String endTime, String storeIds) {
        // Each call cancels any task still held from an earlier filter before replacing the three
        // references; onDestroy uses these same fields to cancel whatever is still running.
        if (chartTask != null) { chartTask.cancel(true); }
        if (avgTask != null) { avgTask.cancel(true); }
        if (topSortTask != null) { topSortTask.cancel(true); }
        //折线
        chartTask = ApiRequestTask .getRptOrderChart(this, typeChart,timeType, startTime, endTime, storeIds);
        //当月订货额度,平均订货额度，平均订货单数
        avgTask = ApiRequestTask .getRptOrderAvg(this, typeAvg, timeType, startTime, endTime, storeIds);
        //订货排行
        topSortTask = ApiRequestTask.getOrderTopSort(this, typeTopSort, timeType, startTime, endTime, topSortPageSize, topSortLimit, storeIds);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on and requestCode is ignored; any other result leaves the
        // current filter and data untouched.
        switch (resultCode) {
            case RESULT_OK:
                Bundle bundle = data.getExtras();
                if (bundle != null){
                    timeEntity = (ReportFilter) bundle.getSerializable("rptTimeChooseEntity");
                   //更新界面与数据
                    if (timeEntity != null && timeEntity.successState == 1) {
                        statisticsHelper.setExtractionTime(todayTimeText,timeEntity.timeType);
                        statisticsHelper.initStatisticalCaliber(timeEntity.storeSize, timeEntity.timeType);
                        initWorkData(timeEntity.timeType, timeEntity.startTime, timeEntity.endTime, timeEntity.storeIds);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()){
            case R.id.rl_order_more: //更多订货功能
                bundle = new Bundle();
                // Stored under the same key that onActivityResult reads.
                bundle.putSerializable("rptTimeChooseEntity", timeEntity);
                openActivity(RptOrderMoreActivity.class, bundle);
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
        // flag is the tag given to ApiRequestTask in initWorkData, which tells the three JSON
        // shapes apart.
        switch (flag){
            case typeChart: //订货折线图
                BarChartResponse barChartResponse = gson.fromJson(response, BarChartResponse.class);
                if (barChartResponse != null) {
                    if (barChartResponse.code == ResultCodes.SUCCESS) {
                        BarChartResponse.BarChartData barChartData = barChartResponse.data;
                        if (barChartData != null) {
                            List<BarChartResponse.BarChartData.BarChartPoint> barChartPointList = barChartData.datas;
                            // A missing or empty point list leaves the previous chart on screen;
                            // only a non-success code produces a toast in this branch.
                            if (barChartPointList != null && barChartPointList.size() > 0) {
                                //数据展示
                                showChart(barChartPointList);
                            }
                        }
                    } else {
                        ToastUtils.toast(context, barChartResponse.msg);
                    }
                }
                break;
            case typeAvg: //(当日订货额，平均订货单数，均价)
                OrderAverageResponse averageResponse = gson.fromJson(response, OrderAverageResponse.class);
                if (averageResponse != null){
                    // Unlike the chart branch, a non-success code here shows nothing, and the
                    // three texts keep their old values.
                    if (averageResponse.code == ResultCodes.SUCCESS) {
                        OrderAverageResponse.OrderAverageData roundData = averageResponse.data;
                        if (roundData != null){
                            todayOrderText.setText( roundData.orderNums + "");//订货单数
                            dayAvgText.setText(roundData.avgOrderNums+"");//平均订货单数
                            // Only the amount goes through CommonUtils.formatMoneyStr; the two
                            // counts are shown by string concatenation.
                            avgMoneyText.setText(CommonUtils.formatMoneyStr(roundData.avgOrderAmount));//平均订货金额
                        }
                    }
                }
                break;
            case typeTopSort: //订货排名
                OrderRankingResponse rankingResponse = gson.fromJson(response, OrderRankingResponse.class);
                if (rankingResponse != null){
                    if (rankingResponse.code == ResultCodes.SUCCESS) {
                        List<OrderRankingResponse.OrderRankingItem> orderRankingItemList = rankingResponse.data;
                        // A null or empty ranking list is passed to the adapter as null and
                        // refreshed, so rows from a previous filter are cleared instead of
                        // lingering.
                        if (orderRankingItemList != null && orderRankingItemList.size() > 0){
                            //更新 adapter
                            orderAdapter.setOrderData(orderRankingItemList);
                            //刷新
                            orderAdapter.notifyDataSetChanged();
                        }else{
                            orderAdapter.setOrderData(null);
                            //刷新
                            orderAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
