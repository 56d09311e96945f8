/*
 * Shows the details of one report task: the id passed in the launching Intent's extras starts a
 * detail request, and the JSON reply, delivered to requestJsonObject with type 1, is parsed into a
 * TaskProgressResponse. That reply fills the text views, an animated progress bar and a pie chart
 * of finished against unfinished staff. The chart's two slices are written into a freshly deleted
 * local Realm file and then read back as its data source. Tapping either staff count opens a popup
 * for that group, built from the same stored response. The Realm instance opened for the chart is
 * closed both in onPause and in onDestroy.
 */
package com.veltavel.microPos.Activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Animation.AnimationPresets;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.StatisticalCaliberHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Widget.MagicProgressBar;
import com.veltavel.microPos.Widget.RiseNumberTextView;
import com.veltavel.microPos.Widget.RptTaskPopup;
import com.veltavel.microPos.model.report2.ReportFilter;
import com.veltavel.microPos.model.report2.TaskProgressResponse;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.RealmDemoData;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

/**
 * 任务详情
 */
public class RptTaskDetailsActivity extends BaseActivity implements View.OnClickListener, RequestCallback {
    /**
     * Opened only in setupChart, so it stays null until a detail response with task data has
     * arrived.
     */
    protected Realm realm;
    private ImageView pictureView;
    private TextView tagView;

    private TextView typeView;

    private TextView nameView;
    private TextView targetView;
    private TextView statusView;

    private TextView salesView;

    private TextView endTimeView;
    private MagicProgressBar progressBar;
    private RiseNumberTextView progressText;
    private RelativeLayout detailLayout;
    /**
     * Set from the parsed response in requestJsonObject; while it is null, onClickPopu shows
     * nothing.
     */
    private TaskProgressResponse.TaskProgress taskProgress;
    private ApiRequestTask requestTask;
    /**
     * Codes compared with taskProgress.taskType to choose the tag, name, label and unit strings in
     * bindTaskProgress.
     */
    private final int typeMarketing = 1;//营销
    private final int typeSales = 2;//销售
    private final int typeRecruit = 3;//招募
    /**
     * Codes compared with taskProgress.taskState; any other state leaves the status text
     * unchanged.
     */
    private final int stateUnderway = 2;//进行中
    private final int stateComplete = 3;//完成
    /**
     * Codes compared with numOrMoney: count mode shows whole numbers, money mode shows formatted
     * amounts.
     */
    private final int modeCount  = 0;//按件数获取
    private final int modeMoney = 1;//按金额获取
    private final int sortNone = 0;//空
    private final int sortDefault = 1;//默认
    private TextView completeCountView;
    private TextView noCompleteCountView;
    private ReportFilter filter;
    /**
     * Time type given to the caliber helper when no saved filter can be read.
     */
    private int defaultTimeType = sortDefault;
    private StatisticalCaliberHelper caliberHelper;
    private PieChart pieChart;
    private TaskProgressResponse progressResponse;

    @Override
    protected void setLayout() {
        setContentView(R.layout.report_taskdetails_main);
    }

    /**
     * Finds the views that bindTaskProgress and setCenterText fill later, once the detail response
     * arrives, and routes taps on the layout and the two count views to onClick.
     */
    @Override
    protected void initViews() {

        initTitleBar();//初始化标题栏

        pieChart = (PieChart) findViewById(R.id.chart1);//饼状图图
        progressBar = (MagicProgressBar) findViewById(R.id.report_task_progresBar);//图标进度
        progressText = (RiseNumberTextView) findViewById(R.id.report_task_progress);//进度百分比文字真实的
        pictureView = (ImageView) findViewById(R.id.report_task_detail_picture);//大图片
        tagView = (TextView) findViewById(R.id.tv_reposrtSales_tag);

        statusView = (TextView) findViewById(R.id.tv_task_detail_underway);//任务状态
        targetView = (TextView) findViewById(R.id.tv_task_detail_goods);//目标
        nameView = (TextView) findViewById(R.id.tv_task_detail_good);//商品名称
        detailLayout = (RelativeLayout) findViewById(R.id.rl_taskdetail);
        // onClick has no case for this layout's id, so taps on it fall to the default branch.
        detailLayout.setOnClickListener(this);
        salesView = (TextView) findViewById(R.id.tv_report_taskdetail_sales);//已销售

        endTimeView = (TextView) findViewById(R.id.tv_task_detail_endTime);//结束时间

        completeCountView = (TextView) findViewById(R.id.tv_complted_count);//已完成次数点击
        noCompleteCountView = (TextView) findViewById(R.id.tv_nocomplted_count);//未完成次数点击

        typeView = (TextView) findViewById(R.id.tv_report_taskdetail_title);

        completeCountView.setOnClickListener(this);
        noCompleteCountView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initIntentData();
    }

    @Override
    protected void loadData() {
    }

    /**
     * 绑定任务数据
     *
     * @param taskProgress
     */
    private void bindTaskProgress(TaskProgressResponse.TaskProgress taskProgress) {
        // Fills every label from one response, picking strings by task type and by count or money
        // mode. For a type or mode not matched below, the affected views keep their previous text.
        com.veltavel.microPos.Utils.ImageLoaderUtils.disPlayImage(taskProgress.logoUrl, pictureView);

        // Computed before the branches because every "finished / remaining" sales line takes it as
        // its second argument.
        String nofinish = getNofinish(taskProgress);
        //营销
        if (taskProgress.taskType == typeMarketing) {
            tagView.setText(ResourceUtils.getStringResources(context, R.string.report_task_marketing));
            nameView.setText(getFormatData(R.string.report_task_detail_yinName, taskProgress.taskName));

            typeView.setText(ResourceUtils.getStringResources(context, R.string.report_task_detail_yiyue));
            if (taskProgress.numOrMoney == modeCount) {
                salesView.setText(getFormatData(R.string.report_task_detail_salesci, taskProgress.finishNums, nofinish));
                targetView.setText(getFormatData(R.string.report_task_detail_ci, taskProgress.targetSums));
            }
        } else if (taskProgress.taskType == typeSales) {//销售
            tagView.setText(ResourceUtils.getStringResources(context, R.string.report_task_sales));
            nameView.setText(getFormatData(R.string.report_task_detail_cuName, taskProgress.taskName));
            typeView.setText(ResourceUtils.getStringResources(context, R.string.report_task_detail_yishou));
            if (taskProgress.numOrMoney == modeCount) {
                targetView.setText(getFormatData(R.string.report_task_detail_goal, taskProgress.targetSums));
                salesView.setText(getFormatData(R.string.report_task_detail_salesjian, taskProgress.finishNums, nofinish));
            } else if (taskProgress.numOrMoney == modeMoney) {//按金额获取
                float targetMoney = 0;
                float finishedMoney = 0;
                // A value that does not parse leaves its amount at 0, so the labels still show a
                // formatted zero instead of stopping the method.
                try {
                    targetMoney = Float.parseFloat(taskProgress.targetSums);
                    finishedMoney = Float.parseFloat(taskProgress.finishNums);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                targetView.setText(getFormatData(R.string.report_task_detail_yuan, CommonUtils.formatMoneyStr(targetMoney)));
                salesView.setText(String.format(ResourceUtils.getStringResources(context, R.string.report_task_detail_salesyuan), CommonUtils.formatMoneyStr(finishedMoney), nofinish));

            }
        } else if (taskProgress.taskType == typeRecruit) {
            tagView.setText(ResourceUtils.getStringResources(context, R.string.report_task_recruit));

            nameView.setText(getFormatData(R.string.report_task_detail_zhaoName, taskProgress.taskName));
            typeView.setText(ResourceUtils.getStringResources(context, R.string.report_task_detail_yizhao));
            if (taskProgress.numOrMoney == modeCount) {
                targetView.setText(getFormatData(R.string.report_task_detail_ren, taskProgress.targetSums));
                salesView.setText(getFormatData(R.string.report_task_detail_salesren, taskProgress.finishNums, nofinish));
            }

        }

        completeCountView.setText(getFormatData(R.string.report_taskdetails_complete_c, taskProgress.finishEmpNums));
        noCompleteCountView.setText(getFormatData(R.string.report_taskdetails_complete_noc, taskProgress.noFinishEmpNums));

        // The pie center shows the total number of staff, finished plus unfinished, for example 3
        // + 1 = 4.
        setCenterText(getFormatData(R.string.report_taskdehuan_complete_c, taskProgress.finishEmpNums+taskProgress.noFinishEmpNums));
        if (taskProgress.taskState == stateUnderway) {//进行中
            statusView.setText(ResourceUtils.getStringResources(context, R.string.report_task_detail_underway));
        } else if (taskProgress.taskState == stateComplete) {//完成
            statusView.setText(ResourceUtils.getStringResources(context, R.string.report_task_detail_complete));
        }

        // The bar and the number are both animated up to finishPer; the text is set first so it
        // holds the final value before the animation starts.
        AnimationPresets.toReportTaskProgress(progressBar, taskProgress.finishPer);
        progressText.setText(String.valueOf(taskProgress.finishPer));
        AnimationPresets.toReportTaskTextView(progressText, taskProgress.finishPer);

        // Shows only the first 10 characters of endTime, so endTime must be at least 10 characters
        // long or substring throws.
        endTimeView.setText(String.format(ResourceUtils.getStringResources(context, R.string.report_task_detail_endTime), taskProgress.endTime.substring(0, 10)));

    }

    /**
     * 设置中间的数字的大小
     *
     * @param text
     */
    private void setCenterText(String text) {
        // Splits the text after its second character: characters 0–1 get 0.9 size in grey, and the
        // rest gets 1.2 size in black. The expression s.length() - (s.length() - 2) always equals
        // 2, so for a 6-character text both ranges are [0,2) and [2,6). The text must have at
        // least 2 characters for these spans to be valid.
        SpannableString s = new SpannableString(text);
        s.setSpan(new RelativeSizeSpan(0.9f), 0, 2, 0);//设置字体大小
        s.setSpan(new StyleSpan(Typeface.NORMAL), 2, s.length() - 2, 0);//设置字体格式
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getGry()), 0, 2, 0);//设置颜色
        s.setSpan(new StyleSpan(Typeface.NORMAL), s.length() - (s.length() - 2), s.length(), 0);//设置字体格式
        s.setSpan(new RelativeSizeSpan(1.2f), s.length() - (s.length() - 2), s.length(), 0);//设置字体大小
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getBlack()), s.length() - (s.length() - 2), s.length(), 0);//设置颜色
        pieChart.setCenterText(s);
        pieChart.setDescription("");

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.task_mission));
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    protected void refreshRealmData() {
        //这里需要获取完成率
        //（完成除以总村）*100
        float finishValue = (float) taskProgress.finishEmpNums / (float) (taskProgress.finishEmpNums + taskProgress.noFinishEmpNums) * 100;

        realm.beginTransaction();
        // Removes earlier slice records so the data set holds exactly the two slices written
        // below.
        realm.clear(RealmDemoData.class);

        //100减去完成率
        float notFinishValue = 100 - finishValue;
        float[] points = new float[]{finishValue, notFinishValue};
        // The empty titles are stored as each slice's x label, so the slices show no names.
        String[] titles = new String[]{"", ""};

        for (int i = 0; i < points.length; i++) {
            RealmDemoData data = new RealmDemoData(points[i], i, titles[i]);
            realm.copyToRealm(data);
        }

        realm.commitTransaction();
        // The touch listener receives the same two percentages that were stored as slices.
        pieChart.setOnTouchListener(new RptTaskDetailsTouchListener(this, finishValue, notFinishValue));


    }

    /**
     * 初始化叠加图表
     */
    protected void setupChart(Chart<?> chart) {
        // With no staff counted there is nothing to split, so the chart is left without data and
        // no Realm is opened.
        float totalEmpNums = taskProgress.finishEmpNums + taskProgress.noFinishEmpNums;
        if (totalEmpNums <= 0) {
            return;
        }

        chart.setTouchEnabled(true);
        // The axis setup applies only when the chart is a bar or line chart; the rest of the
        // method runs for any chart.
        if (chart instanceof BarLineChartBase) {
            BarLineChartBase<?> mChart = (BarLineChartBase<?>) chart;
            mChart.setDrawGridBackground(false);
            mChart.setDragEnabled(true);
            mChart.setScaleEnabled(true);
            mChart.setPinchZoom(false);

            com.github.mikephil.charting.components.YAxis yl = mChart.getAxisLeft();
            yl.removeAllLimitLines();
            yl.setTextSize(8f);
            yl.setTextColor(Color.DKGRAY);
            yl.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
            com.github.mikephil.charting.components.XAxis xl = mChart.getXAxis();
            xl.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
            xl.setTextSize(8f);
            xl.setTextColor(Color.DKGRAY);

            com.github.mikephil.charting.components.YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setEnabled(false);

        }

        // The file is deleted before it is opened, so each load starts from an empty store holding
        // only this task's slices.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder(this).name("myrealm.realm").build();
        Realm.deleteRealm(realmConfig);
        Realm.setDefaultConfiguration(realmConfig);
        // Open the realm for the UI thread.
        realm = Realm.getInstance(realmConfig);
        // Must run before loadChartData, which reads the records this call commits.
        refreshRealmData();
        loadChartData();
    }

    /**
     * 打开数据
     */
    private void loadChartData() {
        // The data set reads each slice's size from the "value" field and its position from
        // "xIndex"; the chart data takes x labels from "xValue".
        RealmResults<RealmDemoData> realmResults = realm.allObjects(RealmDemoData.class);
        com.github.mikephil.charting.data.realm.implementation.RealmPieDataSet dataSet = new com.github.mikephil.charting.data.realm.implementation.RealmPieDataSet<>(realmResults, "value", "xIndex");
        dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS_widget);
        dataSet.setLabel("Example market share");
        dataSet.setSliceSpace(2f);
        com.github.mikephil.charting.data.realm.implementation.RealmPieData data = new com.github.mikephil.charting.data.realm.implementation.RealmPieData(realmResults, "xValue", dataSet);
        // Called before the two setters below, which override its 8f dark grey text with 12f
        // white; its percent formatter is kept.
        setupDataSet(data);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(12f);
        pieChart.setData(data);
        pieChart.animateY(1400);
    }

    /**
     * 初始化图表样式
     *
     * @param dataSet
     */
    protected void setupDataSet(com.github.mikephil.charting.data.ChartData dataSet) {
        // Shared styling: small dark grey values shown through a percent formatter.
        dataSet.setValueTextSize(8f);
        dataSet.setValueTextColor(Color.DKGRAY);
        dataSet.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
    }

    @Override
    public void Error(String msg, int errorCode) {
        ToastUtils.toast(context, msg);
    }

    /**
     * 获取未完成的
     *
     * @param taskProgress
     * @return
     */
    public String getNofinish(TaskProgressResponse.TaskProgress taskProgress) {
        String nofinish = "0";
        if (taskProgress.numOrMoney == modeCount) {

            int target = Integer.parseInt(taskProgress.targetSums);
            int finish = Integer.parseInt(taskProgress.finishNums);
            int result = target - finish;
            if (result < 0) {
                nofinish = "0";
            } else
                nofinish = String.valueOf(result);
        } else if (taskProgress.numOrMoney == modeMoney) {

            float target = Float.valueOf(taskProgress.targetSums);
            float finish = Float.valueOf(taskProgress.finishNums);
            float result = target - finish;
            if (result < 0) {
                nofinish = "0";
            } else
                nofinish = CommonUtils.formatMoneyStr(result);

        }
        return nofinish;
    }

    /**
     * 初始化意图获取的数据
     */
    public void initIntentData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String taskId = bundle.getString("taskId");
            if (taskId != null && !taskId.equals("")) {
                requestTask = ApiRequestTask.getTaskReportDetail(this, 1, taskId);
            }
        }
        String json = UserPreferences.getFileterData(context);
        filter = gson.fromJson(json, ReportFilter.class);
        caliberHelper = new StatisticalCaliberHelper(this, context);

        //初始化公司选项信息和时间选项信息
        if (filter != null) {
            caliberHelper.initStatisticalCaliber(filter.storeSize, filter.timeType);
        } else {
            caliberHelper.initStatisticalCaliber(0, defaultTimeType);
        }

    }


    @Override
    public void onClick(View v) {

        // A tap on the completed count opens the popup with state 1, and a tap on the uncompleted
        // count opens it with state 0.
        switch (v.getId()) {
            case R.id.tv_complted_count:
                onClickPopu(1);
                break;
            case R.id.tv_nocomplted_count:
                onClickPopu(0);
                break;

            default:
                break;
        }
    }

    /**
     * 弹出框的实现
     */
    public void onClickPopu(int completeState) {
        if (taskProgress != null) {
            new RptTaskPopup(context, completeState, String.valueOf(taskProgress.taskId),progressResponse).showRptTaskPop();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the detail request started in initIntentData, if one was made.
        if (requestTask != null) {
            requestTask.cancel(true);
        }
        // The isClosed check is there because onPause may already have closed this instance.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The field keeps pointing at the closed instance afterwards; Realm is reopened only when
        // setupChart runs again.
        if (realm != null) {
            // Important: remember to close Realm when you're done with it.
            realm.close();
        }
    }

    @Override
    public void requestJsonObject(String json, int type) {
        switch (type) {
            case 1:
                progressResponse = gson.fromJson(json,TaskProgressResponse.class);
                if (progressResponse!=null){
                    taskProgress = progressResponse.data;
                    if (taskProgress!=null){
                        bindTaskProgress(taskProgress);
                        setupChart(pieChart);
                    }
                }
                break;

            default:
                break;
        }

    }


}
