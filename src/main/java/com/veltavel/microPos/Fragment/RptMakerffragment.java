/*
 * Shows the maker sales report inside RptEmployeeActivity. The screen has a sales line chart, a
 * sales total with highest and average amounts, a ranked list limited to one page of five rows,
 * and a growth line chart. Once the activity is created, it takes the report filter from the host
 * and fires four ApiRequestTask requests. Each request is tagged with a type code that
 * requestJsonObject and Error use to route the reply to its view. Tapping the rl_rpt_maker row
 * opens RptEmployeeMoreActivity with tag 2 and the host's current filter, and the host can refresh
 * the caption through setcalCaliber.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.RptEmployeeActivity;
import com.veltavel.microPos.Activity.RptEmployeeMoreActivity;
import com.veltavel.microPos.Adapter.ReportRankAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.LineChartHelper;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.StatisticalCaliberHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.report2.CountResponse;
import com.veltavel.microPos.model.report2.EmployeeAmountResponse;
import com.veltavel.microPos.model.report2.PeopleAmountSummaryResponse;
import com.veltavel.microPos.model.report2.ReportFilter;
import com.veltavel.microPos.model.report2.ScoreResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RptMakerffragment extends BaseFragment implements View.OnClickListener, RequestCallback {
    private LineChart chartSales;
    private LineChart chartGrowth;
    private ListView orderStatisticsList;
    private TextView todayTimeText;//报表时间;
    private RelativeLayout makerLayout;//查看更多
    private TextView todaySaleText;//总销售额;
    private TextView dayAvgText;//单日最高;
    private TextView avgMoneyText;//平均业绩;

    private Gson gson;
    /**
     * Created in onCreateView from the inflated view; setcalCaliber checks it for null because the
     * host may call before the view exists.
     */
    private StatisticalCaliberHelper calCaliberHelper;
    private LineChartHelper chartHelper;
    private ReportRankAdapter makerAdapter;
    private NoDataLayoutHelper notDataLayoutHelper;

    /**
     * Value of the "tag" extra sent to RptEmployeeMoreActivity.
     */
    private final int makerTag = 2;
    /**
     * Type codes for requestJsonObject.
     */
    private final int typeSaleChart = 1;
    private final int typeSaleAvg = 2;
    private final int typeSaleSort = 3;
    private final int typeMakerGrown = 4;
    /**
     * Page arguments for the sort request.
     */
    private final int sortPageSize = 5;
    /**
     * The sort request asks for page 1 with five rows, so the list shows at most five entries.
     */
    private final int sortPageIndex = 1;

    /**
     * With no filter from the host nothing is requested, as in RptStoreEmpFragment.
     */
    private void loadFilterData() {
        // Casts the host, so this fragment only works inside RptEmployeeActivity. The requests,
        // the caption and the time text all come from the same filter.
        ReportFilter reportFilter = ((RptEmployeeActivity) getActivity()).getFilterEntity();
        if (reportFilter == null) {
            return;
        }
        initNetWOrk(reportFilter.storeIds, reportFilter.timeType, reportFilter.startTime, reportFilter.endTime);
        calCaliberHelper.initStatisticalCaliber(reportFilter.storeSize, reportFilter.timeType);
        setDateTime(reportFilter);
    }

    /**
     * Null points are skipped. Each entry's x index is the position of its label in xVals.
     */
    private void renderSaleChart(List<ScoreResponse.ScoreData.ScorePoint> models) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> chartData = new ArrayList<Entry>();
        for (int i = 0; i < models.size(); i++) {
            ScoreResponse.ScoreData.ScorePoint point = models.get(i);
            // Example: points [A, null, B] give labels [A.data, B.data] and entries at x 0 and 1,
            // so a skipped point leaves no gap and labels stay aligned with entries.
            if (point != null) {
                xVals.add(point.data);
                chartData.add(new Entry(point.value, xVals.size() - 1));
            }
        }

        LineData data = chartHelper.getLineData(xVals, chartData);
        // The chart is configured by initLineChart, which returns it, and the data is attached
        // afterwards.
        chartHelper.initLineChart(chartSales).setData(data);
    }

    /**
     * Same as renderSaleChart, but for the count points of the growth chart.
     */
    private void renderGrowthChart(List<CountResponse.CountData.CountPoint> models) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> chartData = new ArrayList<Entry>();
        for (int i = 0; i < models.size(); i++) {
            CountResponse.CountData.CountPoint point = models.get(i);
            if (point != null) {
                xVals.add(point.data);
                chartData.add(new Entry(point.value, xVals.size() - 1));
            }
        }

        LineData data = chartHelper.getLineData(xVals, chartData);
        chartHelper.initLineChart(chartGrowth).setData(data);
    }

    @Override
    public void Error(String msg, int type) {
        ToastUtils.toast(context, msg);
        // Any failed request closes the loading dialog. For the sort list, the no-data layout is
        // shown, with its second argument true only when msg equals "Network error"; msg must not
        // be null here.
        progressDialog.dismiss();
        switch (type) {
            case typeSaleSort:
                if (msg.equals("Network error")) {
                    notDataLayoutHelper.setNotDataLayout(true, true);
                } else {
                    notDataLayoutHelper.setNotDataLayout(true, false);
                }
                break;
        }
    }

    /**
     * All four requests share the store ids, time type and dates and run concurrently, so replies
     * arrive in any order and each updates only its own views.
     */
    public void initNetWOrk(String storeIds, int timeType, String beginDate, String endDate) {
        progressDialog.show();
        ApiRequestTask.getEmployeeReportMakerSaleChart(this, typeSaleChart, storeIds, timeType, beginDate, endDate);//曲线图
        ApiRequestTask.getEmployeeReportMakerSaleAvg(this, typeSaleAvg, storeIds, timeType, beginDate, endDate);
        ApiRequestTask.getEmployeeReportMakerSaleSort(this, typeSaleSort, storeIds, timeType, beginDate, endDate, sortPageIndex, sortPageSize);//列表信息
        ApiRequestTask.getReportMakerGrown(this, typeMakerGrown, storeIds, timeType, beginDate, endDate);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gson = new Gson();
        // The chart helper and adapter must exist before loadFilterData starts requests, since
        // replies use them. The adapter is built with 2 and attached to the list first.
        chartHelper = new LineChartHelper(context);

        makerAdapter = new ReportRankAdapter(context, 2);
        orderStatisticsList.setAdapter(makerAdapter);
        loadFilterData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_rpt_maker:
                RptEmployeeActivity employeeActivity = (RptEmployeeActivity) getActivity();
                Bundle bundle = new Bundle();
                bundle.putInt("tag", makerTag);
                // Passes the host's filter under the same "rptTimeChooseEntity" key that
                // ReportFragement reads from activity results.
                bundle.putSerializable("rptTimeChooseEntity", employeeActivity.getFilterEntity());
                openActivity(RptEmployeeMoreActivity.class, bundle);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rpt_maker_fragment, null);
        calCaliberHelper = new StatisticalCaliberHelper(view, context);
        notDataLayoutHelper = new NoDataLayoutHelper(getActivity(), view);
        chartSales = (LineChart) view.findViewById(R.id.chart1);
        chartGrowth = (LineChart) view.findViewById(R.id.chart2);
        orderStatisticsList = (ListView) view.findViewById(R.id.lst_orderstatistics);
        todayTimeText = (TextView) view.findViewById(R.id.tv_today_time);
        // The time text is made focusable and given focus as soon as the view is built.
        todayTimeText.setFocusable(true);
        todayTimeText.setFocusableInTouchMode(true);
        todayTimeText.requestFocus();
        makerLayout = (RelativeLayout) view.findViewById(R.id.rl_rpt_maker);
        makerLayout.setOnClickListener(this);

        TextView makerNameText = (TextView) view.findViewById(R.id.tv_store_rankName);
        makerNameText.setText(ResourceUtils.getStringResources(context, R.string.employee_name));
        todaySaleText = (TextView) view.findViewById(R.id.tv_today_sale);
        dayAvgText = (TextView) view.findViewById(R.id.tv_day_avg);
        avgMoneyText = (TextView) view.findViewById(R.id.tv_avg_money);

        return view;
    }

    @Override
    public void requestJsonObject(String data, int type) {
        // The loading dialog is closed by whichever reply arrives first; replies that come later
        // update their views without it.
        progressDialog.dismiss();
        switch (type) {
            case typeSaleChart: {
                ScoreResponse response = gson.fromJson(data, ScoreResponse.class);
                if (response != null) {
                    ScoreResponse.ScoreData model = response.data;
                    if (model != null) {
                        List<ScoreResponse.ScoreData.ScorePoint> scorePointList = model.datas;
                        // A chart is redrawn only for a non-empty point list; a missing or empty
                        // list leaves the chart as it was.
                        if (scorePointList != null && scorePointList.size() > 0) {
                            renderSaleChart(scorePointList);
                        }
                    }
                }
                break;
            }

            case typeSaleAvg: {
                PeopleAmountSummaryResponse amountSummaryResponse = gson.fromJson(data, PeopleAmountSummaryResponse.class);
                if (amountSummaryResponse != null) {
                    final PeopleAmountSummaryResponse.PeopleAmountSummaryData model = amountSummaryResponse.data;
                    if (model != null) {
                        // All three amounts go through CommonUtils.formatMoneyStr before display.
                        todaySaleText.setText(CommonUtils.formatMoneyStr(model.salesAmount));
                        dayAvgText.setText(CommonUtils.formatMoneyStr(model.maxPeopleAmount));
                        avgMoneyText.setText(CommonUtils.formatMoneyStr(model.avgPeopleAmount));
                    }
                }
                break;
            }
            case typeSaleSort: {
                EmployeeAmountResponse amountResponse = gson.fromJson(data, EmployeeAmountResponse.class);
                if (amountResponse != null) {
                    List<EmployeeAmountResponse.EmployeeAmountItem> modelList = amountResponse.data;
                    // An empty list is stored as null, so the check below treats missing and empty
                    // lists alike. If the whole response is null, the adapter keeps its earlier
                    // rows.
                    if (modelList != null && modelList.size() > 0) {
                        makerAdapter.setMakerEmpData(modelList);
                        makerAdapter.notifyDataSetChanged();
                    } else {
                        makerAdapter.setMakerEmpData(null);
                        makerAdapter.notifyDataSetChanged();
                    }
                }
                // Decides the no-data layout from the adapter's data after the update, passing
                // true as the first argument only when no rows are held.
                if (makerAdapter.getMakerEmpData() == null) {
                    notDataLayoutHelper.setNotDataLayout(true, true);
                } else {
                    notDataLayoutHelper.setNotDataLayout(false, true);
                }
                break;
            }
            case typeMakerGrown: {
                CountResponse countResponse = gson.fromJson(data, CountResponse.class);
                if (countResponse != null) {
                    CountResponse.CountData model = countResponse.data;
                    if (model != null) {
                        List<CountResponse.CountData.CountPoint> datas = model.datas;
                        if (datas != null && datas.size() > 0) {
                            renderGrowthChart(datas);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Writes the extraction time text for the filter's time type into todayTimeText.
     */
    public void setDateTime(ReportFilter filter) {
        calCaliberHelper.setExtractionTime(todayTimeText, filter.timeType);
    }

    public void setcalCaliber(ReportFilter filter) {
        // calCaliberHelper is set only in onCreateView; before that this call does nothing.
        if (calCaliberHelper != null) {
            calCaliberHelper.initStatisticalCaliber(filter.storeSize, filter.timeType);
        }
    }
}
