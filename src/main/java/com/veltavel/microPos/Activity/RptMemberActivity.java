/*
 * Shows a customer report screen with a total-customer count, a trend line chart, summary figures
 * and a short ranking list. On load it reads a saved ReportFilter from UserPreferences as JSON and
 * starts four ApiRequestTask requests, each tagged with one of the request-type constants. Every
 * result comes back through requestJsonObject, which switches on that tag to update the matching
 * views. A filter returned through onActivityResult reissues the same requests, and the "more" row
 * passes the current filter on to RptMemberMoreActivity.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.ReportRankAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LineChartHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.StatisticalCaliberHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.report2.CustomerRankingResponse;
import com.veltavel.microPos.model.report2.CustomerStatsResponse;
import com.veltavel.microPos.model.report2.ReportFilter;
import com.veltavel.microPos.model.report2.TotalCustomerResponse;
import com.veltavel.microPos.model.report2.TrendResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.List;

/**
 * 顾客中心
 */
public class RptMemberActivity extends BaseActivity implements View
        .OnClickListener, RequestCallback {

    //请求源标识
    private ApiRequestTask customerTotalTask;//总顾客
    /**
     * Each task is held in a field so initWorkData can cancel the chart, stats and ranking
     * requests before replacing them, and onDestroy can cancel all four.
     */
    private ApiRequestTask chartTask;//趋势图
    private ApiRequestTask avgTask;//统计分析
    private ApiRequestTask sortTask;//排行版

    private TextView timeText;//统计时间
    private ListView listView;
    private LineChart lineChart;
    private RelativeLayout moreLayout;


    private TextView todayAllText;
    private TextView todayAddText;
    private TextView dayAvgText;
    private TextView storeAvgText;

    /**
     * Limit handed to the ReportRankAdapter built in initData; the full ranking is reached through
     * the more row instead.
     */
    private final int memberAdapterLimit = 5;
    private ReportRankAdapter memberAdapter;
    /**
     * Same value as Activity.RESULT_OK, which this constant hides inside the class;
     * onActivityResult matches resultCode against it.
     */
    public static final int RESULT_OK = -1;


    /**
     * Current filter, taken from preferences on load or from an activity result; it may be null
     * when nothing was saved, and onClick forwards it as is.
     */
    private ReportFilter timeEntity;//时间对象

    /**
     * These four tags are passed to each request and come back as the flag in requestJsonObject
     * and Error, so they must stay distinct from one another.
     */
    private final int totalRequestType = 1;
    private final int chartRequestType = 2;
    private final int avgRequestType = 3;
    private final int sortRequestType = 4;
    /**
     * The summary ranking always asks for page 1 with 10 rows; paging happens only on the more
     * screen.
     */
    private final int initialPage = 1;
    private final int pageSize = 10;
    /**
     * Time type used whenever there is no saved filter or its successState is not 1.
     */
    private int defaultTimeType = 1;
    private final int defaultFlag = 1;


    //统计口径

    private StatisticalCaliberHelper timeHelper;
    private LineChartHelper chartHelper;

    /**
     * Every request failure, whatever its flag, only shows the message as a toast; the views keep
     * their previous values.
     */
    @Override
    public void Error(String message, int flag) {
        ToastUtils.toast(context, message);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.rpt_member_activity);
    }


    @Override
    protected void initViews() {

        // Making the time label focusable in touch mode and requesting focus puts the initial
        // focus on it when the screen opens.
        timeText = (TextView) findViewById(R.id.tv_today_time);
        timeText.setFocusable(true);
        timeText.setFocusableInTouchMode(true);
        timeText.requestFocus();

        listView = (ListView) findViewById(R.id.lst_orderstatistics);
        lineChart = (LineChart) findViewById(R.id.chart1);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_member_more);
        // Clicks on the more row are handled in onClick.
        moreLayout.setOnClickListener(this);

        //新增
        TextView newText = (TextView) findViewById(R.id.tv_store_moneyText);
        // The shared label view is relabelled with the new-customer string for this screen.
        newText.setText(ResourceUtils.getStringResources(context,R.string.member_newAdd));

        todayAllText = (TextView) findViewById(R.id.tv_today_allAll);
        todayAddText = (TextView) findViewById(R.id.tv_today_add);
        dayAvgText = (TextView) findViewById(R.id.tv_day_avg);
        storeAvgText = (TextView) findViewById(R.id.tv_store_avg);

        setupToolbar();
    }

    /**
     * restoreFilterAndLoad uses timeHelper and the adapter, so these must exist before loadData
     * runs.
     */
    @Override
    protected void initData() {
        //统计口径帮助类
        timeHelper = new StatisticalCaliberHelper(this, context);

        //图表帮助类
        chartHelper = new LineChartHelper(context);

        //顾客的排行列表
        memberAdapter = new ReportRankAdapter(context, memberAdapterLimit);
    }

    @Override
    protected void loadData() {
        // The adapter is attached before any request starts, so the ranking response always finds
        // the list bound.
        listView.setAdapter(memberAdapter);

        restoreFilterAndLoad();
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.member_title));
        // The action_notification item gets the filter icon, and its clicks go to
        // RptMemberMenuItemListener.
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
        //监听
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.action_notification);
        menuItem.setOnMenuItemClickListener(new RptMemberMenuItemListener(this));
    }

    /**
     * 初始化新进入的界面
     */
    private void restoreFilterAndLoad() {
        //获得儿数据
        timeEntity = gson.fromJson(UserPreferences.getFileterData(context),
                ReportFilter.class);
        // Three cases: a saved filter with successState 1 drives the requests. A saved filter with
        // any other state, or no saved filter at all, falls back to the same defaults: empty store
        // ids and time range, defaultTimeType, and a store size of 0.
        if (timeEntity != null) {
            if (timeEntity.successState == 1) {//有数据
                //请求数据
                initWorkData(timeEntity.storeIds, timeEntity.timeType, timeEntity.startTime,
                        timeEntity.endTime);
                // The total count takes only the store ids; it ignores the time type and range.
                getCustomerReportTotal(timeEntity.storeIds);
                //统计和口径
                timeHelper.setExtractionTime(timeText, timeEntity.timeType);//提取时间
                timeHelper.initStatisticalCaliber(timeEntity.storeSize, timeEntity.timeType);
            } else {
                initWorkData("", defaultTimeType, "", "");
                getCustomerReportTotal("");
                timeHelper.setExtractionTime(timeText, defaultTimeType);
                timeHelper.initStatisticalCaliber(0, defaultTimeType);
            }

        } else {//无储存的对象
            initWorkData("", defaultTimeType, "", "");
            getCustomerReportTotal("");
            timeHelper.setExtractionTime(timeText, defaultTimeType);
            timeHelper.initStatisticalCaliber(0, defaultTimeType);
        }

    }

    @Override
    public void requestJsonObject(String json, int flag) {
        // Each branch null-checks the parsed response and its data before touching views. A
        // missing body therefore leaves the previous text, chart or list in place.
        switch (flag) {
            case totalRequestType://查询总的顾客量.
                TotalCustomerResponse resultTotal = gson.fromJson(json,
                        TotalCustomerResponse.class);
                if (resultTotal != null) {
                    TotalCustomerResponse.TotalCustomerData obj = resultTotal.data;
                    if (obj != null) {
                        todayAllText.setText(String.valueOf(obj.totalCustomer));//设置总顾客数量
                    }
                }

                break;
            case chartRequestType://图表
                TrendResponse result2 = gson.fromJson(json, TrendResponse.class);
                if (result2 != null) {
                    TrendResponse.TrendData trendData = result2.data;
                    if (trendData != null) {
                        List<TrendResponse.TrendData.TrendPoint> trendPoints = trendData.datas;
                        // An empty or null point list skips drawing, so the previously shown chart
                        // stays.
                        if (trendPoints != null && trendPoints.size() > 0) {
                            showLineChart(trendPoints);
                        }

                    }
                }
                break;
            case avgRequestType://统计分析
                CustomerStatsResponse result3 = gson.fromJson(json, CustomerStatsResponse.class);
                if (result3 != null) {
                    CustomerStatsResponse.CustomerStats customerStats = result3.data;
                    if (customerStats != null) {
                        todayAddText.setText(String.valueOf(customerStats.customerNums));
                        dayAvgText.setText(String.valueOf(customerStats
                                .avgNums));
                        storeAvgText.setText(String.valueOf(customerStats
                                .storeAvgNums));
                    }
                }
                break;
            case sortRequestType://排行版
                CustomerRankingResponse result4 = gson.fromJson(json, CustomerRankingResponse
                        .class);
                if (result4 != null) {
                    List<CustomerRankingResponse.CustomerRankingItem> rankingItems = result4.data;
                    // A non-empty ranking replaces the adapter data. An empty or null list sets
                    // null so rows from an earlier filter do not linger. A null response changes
                    // nothing.
                    if (rankingItems != null && rankingItems.size() > 0) {
                        memberAdapter.setMemberData(rankingItems);
                        memberAdapter.notifyDataSetChanged();
                    } else {
                        memberAdapter.setMemberData(null);
                        memberAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * 自定义数据的折线图
     *
     * @param trendPoints
     */
    private void showLineChart(List<TrendResponse.TrendData.TrendPoint> trendPoints) {
        // X-axis labels and entries are built in step. Each entry's x index is the label count
        // minus one rather than the loop index, so skipped null points leave no gaps. For example,
        // points [a, null, b] give entries at x 0 and x 1 with labels a and b.
        ArrayList<String> key_times = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        for (int num = 0; num < trendPoints.size(); num++) {
            TrendResponse.TrendData.TrendPoint point = trendPoints.get
                    (num);
            if (point != null) {
                key_times.add(point.data);//横轴显示的数据
                yValues.add(new Entry(point.value, key_times.size() - 1));//数据
            }

        }
        // The helper configures the chart first; the data is set after that.
        LineChart chart = chartHelper.initLineChart(lineChart);
        LineData lineData = chartHelper.getLineData(key_times, yValues);
        chart.setData(lineData);
    }


    /**
     * 获得总顾客数量
     *
     * @param storeIds
     */
    public void getCustomerReportTotal(String storeIds) {
        // A null storeIds is sent as an empty string.
        customerTotalTask = ApiRequestTask.getCustomerReportTotal(this, totalRequestType, storeIds ==
                null ? "" : storeIds);
    }

    /**
     * 获得对应的数据
     *
     * @param storeIds  门店id
     * @param timeType  时间类型
     * @param startTime
     * @param endTime
     */
    public void initWorkData(String storeIds, int timeType, String startTime, String endTime) {
        //参数不能为null
        storeIds = storeIds == null ? "" : storeIds;
        // The three filtered requests are cancelled before new ones start, so a slower response
        // from the old filter cannot overwrite the new results. The total-count task is not
        // cancelled here.
        if (chartTask != null) chartTask.cancel(true);
        if (avgTask != null) avgTask.cancel(true);
        if (sortTask != null) sortTask.cancel(true);
        //获得折线图的数据
        chartTask = ApiRequestTask.getCustomerReportStatisChart(this, chartRequestType, storeIds,
                timeType, startTime, endTime);
        //获得统计分析的数据
        avgTask = ApiRequestTask.getCustomerReportStatisAvg(this, avgRequestType, storeIds,
                timeType, startTime, endTime);
        //获得列表排序的数据
        sortTask = ApiRequestTask.getStoreReportCustomerSort(this, sortRequestType, storeIds,
                timeType, startTime, endTime,
                initialPage, pageSize);

    }

    /**
     * 回掉数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; any other result code leaves the filter and views unchanged.
        switch (resultCode) {
            case RESULT_OK:
                Bundle extras = data.getExtras();
                if (extras != null) {
                    //获得时间对象
                    timeEntity = (ReportFilter) extras.getSerializable("rptTimeChooseEntity");
                    if (timeEntity != null) {
                        // timeEntity has already been replaced at this point, even when
                        // successState is not 1. Requests and the caliber display are refreshed
                        // only when it is 1.
                        if (timeEntity.successState == 1) {
                            //统计和口径
                            timeHelper.setExtractionTime(timeText, timeEntity.timeType);//提取时间
                            timeHelper.initStatisticalCaliber(timeEntity.storeSize, timeEntity
                                    .timeType);
                            //获得数据
                            initWorkData(timeEntity.storeIds, timeEntity.timeType, timeEntity
                                    .startTime, timeEntity.endTime);
                            getCustomerReportTotal(timeEntity.storeIds);
                        }
                    }

                }
                break;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The bundle may carry a null filter; the more screen then falls back to its defaults.
            case R.id.rl_member_more://更多排行版
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("rptTimeChooseEntity", timeEntity);//将对象传递给下一个界面
                openActivity(RptMemberMoreActivity.class, mBundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request still pending when the screen is destroyed.
        if (customerTotalTask != null) customerTotalTask.cancel(true);
        if (chartTask != null) chartTask.cancel(true);
        if (avgTask != null) avgTask.cancel(true);
        if (sortTask != null) sortTask.cancel(true);
    }
}
