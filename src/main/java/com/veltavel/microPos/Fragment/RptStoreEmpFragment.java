/*
 * Shows an employee sales report inside RptEmployeeActivity: a line chart, three summary figures
 * and a ranking list. Once the activity is created, the filter read from the host activity drives
 * three requests that start together, each tagged with one of the REQUEST_ codes. Every answer
 * arrives in requestJsonObject or Error, which switch on that code to fill the chart, the summary
 * text views or the ranking adapter. The progress dialog is shown once before the three requests
 * and is dismissed in every success and error callback. Tapping the ranking header opens a fuller
 * employee report with the same filter.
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
import com.veltavel.microPos.model.report2.EmployeeRankingResponse;
import com.veltavel.microPos.model.report2.PeopleAmountResponse;
import com.veltavel.microPos.model.report2.RateResponse;
import com.veltavel.microPos.model.report2.ReportFilter;
import com.veltavel.microPos.network.ApiRequestTask;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工统计详情碎片
 */
public class RptStoreEmpFragment extends BaseFragment implements View.OnClickListener, RequestCallback {
    private final int TYPE_DEFAULT = 1;
    /**
     * Request codes sent with each request and switched on when its answer or error comes back, so
     * each response reaches the views it belongs to.
     */
    private final int REQUEST_CHART = 1;
    private final int REQUEST_MAX = 2;
    private final int REQUEST_RANK = 3;
    private LineChartHelper chartHelper;
    private TextView todayTimeView = null; // 时间
    private TextView todaySaleView = null; // 今日销售额
    private TextView personMaxView = null; // M人次
    private TextView avgMoneyView = null;// 人均消费
    private LineChart lineChart; // 图表
    private ListView listView;
    private ReportRankAdapter adapter;
    private int currentTimeType = TYPE_DEFAULT;
    private RelativeLayout rptStoreLayout;
    private StatisticalCaliberHelper caliberHelper;
    /**
     * Sent with PAGE_SIZE on the ranking request; this class never changes it, so the ranking
     * always asks for the first page of ten rows.
     */
    private int pageIndex = 1;
    private final int PAGE_SIZE = 10;
    private Gson gson;
    private NoDataLayoutHelper notDataHelper;

    private void loadFilterData() {
        // The cast means this fragment must be hosted by RptEmployeeActivity, or it throws
        // ClassCastException here; with a null filter nothing is requested or shown.
        final ReportFilter rptTimeChooseEntity = ((RptEmployeeActivity) getActivity()).getFilterEntity();
        if (rptTimeChooseEntity != null) {
            // A missing store list is replaced by an empty string in the shared filter object
            // itself, so all three requests and later readers of that filter get a non-null store
            // parameter.
            if (rptTimeChooseEntity.storeIds == null)
                rptTimeChooseEntity.storeIds = "";
            // Requests start first, and the caliber text and date label are filled while the
            // answers are still pending.
            initNetWorkData(rptTimeChooseEntity.timeType, rptTimeChooseEntity.startTime, rptTimeChooseEntity.endTime, rptTimeChooseEntity.storeIds);
            caliberHelper.initStatisticalCaliber(rptTimeChooseEntity.storeSize, rptTimeChooseEntity.timeType);
            setDateTime(rptTimeChooseEntity);
        }
    }

    /**
     * Null points are skipped. Each entry's x-index is the position of its label in x.
     */
    private void showChart(List<RateResponse.RateData.RatePoint> datas) {
        ArrayList<String> x = new ArrayList<>();
        ArrayList<Entry> y = new ArrayList<Entry>();
        for (int i = 0; i < datas.size(); i++) {
            RateResponse.RateData.RatePoint r = datas.get(i);
            if (r == null) continue;
            x.add(r.data);
            // The index comes from x, not from datas, so skipped points leave no gap: for points
            // [A, null, C], x becomes [A.data, C.data] and the entries sit at indexes 0 and 1.
            y.add(new Entry(r.value, x.size() - 1));
        }
        // chartHelper is created in onActivityCreated before any request starts, so it exists by
        // the time a chart answer arrives.
        final LineChart lineChart = chartHelper.initLineChart(this.lineChart);
        final LineData chartData = chartHelper.getLineData(x, y);
        lineChart.setData(chartData);
    }

    @Override
    public void Error(String msg, int requestCode) {
        ToastUtils.toast(context, msg);
        progressDialog.dismiss();
        // Only a ranking failure changes the layout by switching the list area to the no-data
        // view; chart and summary failures just show the toast and leave their views as they were.
        switch (requestCode) {
            case REQUEST_RANK:
                // The exact, case-sensitive message "Network error" is the only one that passes
                // true as the second flag.
                if (msg.equals("Network error")) {
                    notDataHelper.setNotDataLayout(true, true);
                } else {
                    notDataHelper.setNotDataLayout(true, false);
                }
                break;
        }
    }

    /**
     * 初始化数据
     */
    public void initNetWorkData(int timeType, String startTime, String endTime, String storeId) {
        // The three requests are fired one after another without waiting for each other; each
        // answer is told apart later by its request code.
        progressDialog.show();
        // 折线图
        ApiRequestTask.getRptEmpStoreChat(this, REQUEST_CHART, timeType, startTime, endTime, storeId);
        // 员工分析----销售额，M人次，人均消费
        ApiRequestTask.getSaleMaximumChat(this, REQUEST_MAX, timeType, startTime, endTime, storeId);
        // 员工分析----员工分析排行
        ApiRequestTask.getEmployeeReportEmpSaleSort(this, REQUEST_RANK, storeId, timeType, startTime, endTime, pageIndex, PAGE_SIZE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views already exist from onCreateView, so the adapter can be attached here; the adapter
        // and chart helper are built before loadFilterData, because the answers it triggers use
        // both.
        super.onActivityCreated(savedInstanceState);
        chartHelper = new LineChartHelper(context);
        adapter = new ReportRankAdapter(context, 1);
        listView.setAdapter(adapter);
        loadFilterData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_rpt_storeemp:
                RptEmployeeActivity activity = (RptEmployeeActivity) getActivity();
                Bundle bundle = new Bundle();
                // The detail activity receives tag 1 and the current filter, so it reports on the
                // same stores and time range.
                bundle.putInt("tag", 1);
                bundle.putSerializable("rptTimeChooseEntity", activity.getFilterEntity());
                openActivity(RptEmployeeMoreActivity.class, bundle);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One Gson instance is kept in a field and reused by every response parsed in
        // requestJsonObject.
        gson = new Gson();
        View view = inflater.inflate(R.layout.rpt_storeemp_fragment, null);
        caliberHelper = new StatisticalCaliberHelper(view, context);
        notDataHelper = new NoDataLayoutHelper(getActivity(), view);
        lineChart = (LineChart) view.findViewById(R.id.chart1);
        listView = (ListView) view.findViewById(R.id.lst_orderstatistics);

        todayTimeView = (TextView) view.findViewById(R.id.tv_today_time);
        todayTimeView.setFocusable(true);
        todayTimeView.setFocusableInTouchMode(true);
        // The date label takes focus as soon as the view is built.
        todayTimeView.requestFocus();
        rptStoreLayout = (RelativeLayout) view.findViewById(R.id.rl_rpt_storeemp);
        rptStoreLayout.setOnClickListener(this);
        TextView tv_store_rankName = (TextView) view.findViewById(R.id.tv_store_rankName);
        tv_store_rankName.setText(ResourceUtils.getStringResources(context, R.string.employee_name));
        todaySaleView = (TextView) view.findViewById(R.id.tv_today_sale);
        personMaxView = (TextView) view.findViewById(R.id.tv_person_Max);
        avgMoneyView = (TextView) view.findViewById(R.id.tv_avg_money);
        return view;
    }

    @Override
    public void requestJsonObject(String jsonObject, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case REQUEST_CHART:
                final RateResponse chartResponse = gson.fromJson(jsonObject, RateResponse.class);
                if (chartResponse != null) {
                    final RateResponse.RateData chartData = chartResponse.data;
                    if (chartData != null) {
                        final List<RateResponse.RateData.RatePoint> chartDatas = chartData.datas;
                        if (chartDatas != null) {
                            // An empty or missing point list leaves whatever chart was drawn
                            // before untouched.
                            if (chartDatas.size() > 0) {
                                showChart(chartDatas);
                            }
                        }
                    }
                }
                break;
            case REQUEST_MAX:
                PeopleAmountResponse maxResponse = gson.fromJson(jsonObject, PeopleAmountResponse.class);
                if (maxResponse != null) {
                    PeopleAmountResponse.PeopleAmountData maxData = maxResponse.data;
                    if (maxData != null) {
                        // formatMoneyStr is applied to all three figures, and + "" turns each
                        // result into the string that setText receives.
                        todaySaleView.setText(CommonUtils.formatMoneyStr(maxData.salesAmount) + "");
                        personMaxView.setText(CommonUtils.formatMoneyStr(maxData.maxPeopleAmount) + "");
                        avgMoneyView.setText(CommonUtils.formatMoneyStr(maxData.avgPeopleAmount) + "");
                    } else {
                        // When the body has no data, the server's msg is shown instead and the
                        // three figures keep their old text.
                        ToastUtils.toast(context, maxResponse.msg);
                    }
                }
                break;
            case REQUEST_RANK:
                EmployeeRankingResponse response = gson.fromJson(jsonObject, EmployeeRankingResponse.class);
                if (response != null) {
                    List<EmployeeRankingResponse.EmployeeRankingItem> datas = response.data;
                    if (datas != null && datas.size() > 0) {
                        adapter.setStoreEmpData(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A null list is how the adapter marks "no rows"; the check below relies
                        // on it.
                        adapter.setStoreEmpData(null);
                        adapter.notifyDataSetChanged();
                    }
                }

                // If the response did not parse at all, the adapter keeps its previous rows and
                // this check decides from those: for example, one earlier page of five employees
                // keeps the list visible.
                if (adapter.getStoreEmpData() == null) {
                    notDataHelper.setNotDataLayout(true, true);
                } else {
                    notDataHelper.setNotDataLayout(false, true);
                }
                break;

        }

    }

    /**
     * 设置时间
     */
    public void setDateTime(ReportFilter rptTimeChooseEntity) {
        caliberHelper.setExtractionTime(todayTimeView, rptTimeChooseEntity.timeType);
    }

    /**
     * 设置统计口径
     */
    public void setcalCaliber(ReportFilter rptTimeChooseEntity) {
        // The helper is created in onCreateView, so a call before the view exists does nothing
        // instead of failing.
        if (caliberHelper != null) {
            caliberHelper.initStatisticalCaliber(rptTimeChooseEntity.storeSize, rptTimeChooseEntity.timeType);
        }

    }

}
