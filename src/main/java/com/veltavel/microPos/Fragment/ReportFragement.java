/*
 * Shows the report home screen. It has seven summary tiles (stores, employees, sales, orders,
 * members, tasks, distribution), and tapping a tile opens its detail activity. A sliding floating
 * panel states the store count and time range behind the figures. On creation it reads the saved
 * report filter as JSON from UserPreferences, or uses the default time type when none is usable,
 * then fires seven ApiRequestTask requests. Each reports back through Error or requestJsonObject
 * with its type code, and every reply, success or failure, is counted by dismiss, which closes the
 * loading dialog at the seventh. A filter delivered in onActivityResult starts a fresh batch of
 * seven.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.DistributionActivity;
import com.veltavel.microPos.Activity.RptEmployeeActivity;
import com.veltavel.microPos.Activity.RptMemberActivity;
import com.veltavel.microPos.Activity.RptOrderStaticsActivity;
import com.veltavel.microPos.Activity.RptSellActivity;
import com.veltavel.microPos.Activity.RptStoreActivity;
import com.veltavel.microPos.Activity.RptTaskStatisticsActivity;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateTimeUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ViewTreeUtils;
import com.veltavel.microPos.Widget.HoveringRelativelayout;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.report.OrderSummaryResponse;
import com.veltavel.microPos.model.report2.NewCustomerResponse;
import com.veltavel.microPos.model.report2.OrderCountResponse;
import com.veltavel.microPos.model.report2.ReportFilter;
import com.veltavel.microPos.model.report2.SalesAmountResponse;
import com.veltavel.microPos.model.report2.StoreCountResponse;
import com.veltavel.microPos.model.report2.StorePeopleResponse;
import com.veltavel.microPos.model.report2.TaskCountResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.google.gson.Gson;

/**
 * 报表首页;
 */

public class ReportFragement extends BaseFragment implements View.OnClickListener, RequestCallback {
    /**
     * Same value as Android's Activity.RESULT_OK, so onActivityResult matches the code an activity
     * reports when it finishes with setResult(RESULT_OK).
     */
    public static final int RESULT_OK = -1;

    private HoveringRelativelayout hoveringLayout;//滑动布局;
    /**
     * True while the floating panel sits at translationX 0. onClick reads it to decide whether the
     * next tap slides the panel away or brings it back. It starts true because the panel begins
     * untranslated.
     */
    private boolean hoveringExpanded = true;//滑动布局状态
    /**
     * Created lazily by scheduleAutoHide and set to null in onDestroy once pending posts are
     * removed, so a later scheduleAutoHide call would build a new one.
     */
    private Handler handler;
    private Gson gson;
    private RelativeLayout navigationLayout; //抽屉隐藏的菜单页面;
    private boolean refreshing = false;
    int filterState;//筛选状态

    private TextView reportStoreText;//门店统计
    private TextView storeNewNumsText;//门店新增
    private TextView employeeStatisticsText;//员工统计
    private TextView employeeStachuangkeText;//造物主创客
    private TextView reportSellText;//销售额
    private TextView orderStatisticsText;//订单统计
    private TextView memberStatisticsText;//会员统计
    private TextView memberStatisticsAddText;//新增会员
    private TextView reportTaskText;// 任务统计;
    private TextView taskStatisticsText;// 我的任务统计;
    private TextView distributionProfitText; //获利;
    private TextView distributionMoneyText; //订单金额;

    /**
     * Filter behind the figures on screen, parsed from UserPreferences in ininIntentData or taken
     * from the result extras in onActivityResult. While it is null, the store-count reply (or its
     * error) writes a default filter back to preferences.
     */
    private ReportFilter filterEntity;

    /**
     * Type codes passed with each request and echoed back to Error and requestJsonObject, so the
     * seven replies can be told apart. Each request uses a different code.
     */
    private final int typeStoreCount = 1;
    private final int typeEmployee = 2;
    private final int typeSale = 3;
    private final int typeOrder = 4;
    private final int typeMember = 5;
    private final int typeTask = 6;
    private final int typeDistribution = 7;
    /**
     * Replies received in the current batch. dismiss closes the dialog only when this is exactly
     * 7, so it must be reset to 0 before each new batch or the dialog would never close again.
     */
    int loadedCount = 0;
    /**
     * Time type used when no usable filter exists; setStatisticalCaliber renders type 1 with
     * DateTimeUtils.getReportFrgTime.
     */
    private int defaultTimeType = 1;
    /**
     * Value of ReportFilter.successState that marks a stored or returned filter as usable; any
     * other value makes the code fall back to defaults or ignore the filter.
     */
    private final int stateSuccess = 1;
    /**
     * Handed this fragment, posted four seconds out by scheduleAutoHide, and removed again by
     * cancelAutoHide.
     */
    private Runnable hideRunnable = new ReportRefreshRunnable(this);

    /**
     * Handles a failed request. The message is toasted, and the failure still counts toward the
     * seven replies in dismiss, so one failure cannot leave the dialog open. Only a store-count
     * failure changes the screen: the panel shows zero stores with the current time texts. If no
     * filter is loaded, a default filter is saved (zero stores, default time type, empty dates,
     * all stores chosen) without the success state.
     */
    @Override
    public void Error(String msg, int type) {
        ToastUtils.toast(context, msg);
        dismiss();

        switch (type) {
            case typeStoreCount://门店统计;
                hoveringLayout.setHovering_Store(getFormatData(R.string.report_hovering_store, 0));
                hoveringLayout.setHovering_Time(getFormatData(R.string.report_hovering_time, DateTimeUtils.getReportFrgTime()));
                hoveringLayout.setHovering_DataTime(getFormatData(R.string.report_hovering_Ctime, DateTimeUtils.getReportDataTime()));

                if (filterEntity == null) {
                    ReportFilter reportFilter = new ReportFilter();
                    reportFilter.storeSize = 0;
                    reportFilter.timeType = defaultTimeType;
                    reportFilter.startTime = "";
                    reportFilter.endTime = "";
                    reportFilter.chooseAll = true;
                    UserPreferences.setFileterData(context, gson.toJson(reportFilter));
                }
                break;
        }
    }

    //每完成一个请求计数加一，7个请求全部完成时关闭loading;
    public void dismiss() {
        loadedCount = loadedCount + 1;
        // Exact match means replies after the seventh do nothing further. For example, three
        // successes and four errors close the dialog on whichever of them arrives last.
        if (loadedCount == 7) {
            progressDialog.dismiss();
        }
    }

    /**
     * Binds each summary tile. The tile container opens its detail activity through onClick, and
     * the TextViews inside receive figures in requestJsonObject. This must run before any reply
     * arrives, because the reply handlers write straight into these fields.
     */
    public void findView(View view) {
        //门店分析;
        view.findViewById(R.id.rl_report_store).setOnClickListener(this);
        reportStoreText = (TextView) view.findViewById(R.id.tv_report_store);
        storeNewNumsText = (TextView) view.findViewById(R.id.tv_storeNewNums);
        //员工分析
        view.findViewById(R.id.rl_report_employee).setOnClickListener(this);
        employeeStatisticsText = (TextView) view.findViewById(R.id.tv_employee_statistics);
        employeeStachuangkeText = (TextView) view.findViewById(R.id.tv_employee_stachuangke);
        //销售分析
        view.findViewById(R.id.rl_report_sell).setOnClickListener(this);
        reportSellText = (TextView) view.findViewById(R.id.tv_report_sell);
        //订单分析
        view.findViewById(R.id.rl_report_order).setOnClickListener(this);
        orderStatisticsText = (TextView) view.findViewById(R.id.tv_order_statistics);
        //会员分析
        view.findViewById(R.id.rl_report_member).setOnClickListener(this);
        memberStatisticsText = (TextView) view.findViewById(R.id.tv_member_statistics);
        memberStatisticsAddText = (TextView) view.findViewById(R.id.tv_member_statistics_add);
        //任务统计;
        view.findViewById(R.id.rl_report_task).setOnClickListener(this);
        reportTaskText = (TextView) view.findViewById(R.id.tv_report_task);
        taskStatisticsText = (TextView) view.findViewById(R.id.tv_task_statistics);
        //分销分析
        view.findViewById(R.id.rl_report_distribution).setOnClickListener(this);
        distributionProfitText = (TextView) view.findViewById(R.id.tv_report_distribution_profit);
        distributionMoneyText = (TextView) view.findViewById(R.id.tv_report_distribution_money);

        // The panel is its own click target; onClick toggles it between untranslated and shifted
        // by 80% of its width.
        hoveringLayout = (HoveringRelativelayout) view.findViewById(R.id.report_rovering);
        hoveringLayout.setOnClickListener(this);
    }

    //为时间赋值;
    public void ininIntentData() {
        // A new batch of seven requests follows, so the reply counter starts over.
        loadedCount = 0;

        filterEntity = gson.fromJson(UserPreferences.getFileterData(context), ReportFilter.class);
        // When parsing yields null, every request uses the default time type with empty dates and
        // store ids, and nothing is written back.
        if (filterEntity == null) {
            initRptNetWorkData(defaultTimeType, "", "", "");
            return;
        } else {
            // Only a filter marked successful is applied. Its panel text is set first; then null
            // strings become "" and a time type of 0 becomes 1, and the cleaned filter is saved
            // back and sent. Example: stored timeType 0, startTime null, storeIds "5,8" is
            // requested as time type 1, "", "", "5,8".
            if (filterEntity.successState == stateSuccess) {
                setStatisticalCaliber(filterEntity);

                filterEntity.startTime = filterEntity.startTime == null ? "" : filterEntity.startTime;
                filterEntity.endTime = filterEntity.endTime == null ? "" : filterEntity.endTime;
                filterEntity.storeIds = filterEntity.storeIds == null ? "" : filterEntity.storeIds;
                filterEntity.timeType = filterEntity.timeType == 0 ? 1 : filterEntity.timeType;
                UserPreferences.setFileterData(context, gson.toJson(filterEntity));
                initRptNetWorkData(filterEntity.timeType, filterEntity.startTime, filterEntity.endTime, filterEntity.storeIds);
            } else {
                // A filter without the success state is ignored and left in preferences unchanged,
                // and the requests use defaults.
                initRptNetWorkData(defaultTimeType, "", "", "");
            }
        }
    }

    //为每一个模块赋值;
    public void initRptNetWorkData(int timeType, String beginDate, String endDate, String storeids) {
        // Shows the loading dialog and starts all seven requests at once with the same time type,
        // dates and store ids. Replies may arrive in any order, which is why completion is counted
        // rather than tied to one request.
        progressDialog.show();
        ApiRequestTask.getRptStoreCount(this, typeStoreCount, timeType, beginDate, endDate, storeids);
        ApiRequestTask.getRptEmployee(this, typeEmployee, timeType, beginDate, endDate, storeids);
        ApiRequestTask.getRptSale(this, typeSale, timeType, beginDate, endDate, storeids);
        ApiRequestTask.getRptOrder(this, typeOrder, timeType, beginDate, endDate, storeids);
        ApiRequestTask.getReportCount(this, typeMember, timeType, beginDate, endDate, storeids);
        ApiRequestTask.getTaskCount(this, typeTask, timeType, beginDate, endDate, storeids);
        ApiRequestTask.getDistributionStatis(this, typeDistribution, timeType, beginDate, endDate, storeids);
    }

    /**
     * Sets a white navigation icon, the report title and a filter icon on the action_notification
     * item, whose clicks go to ReportMenuItemListener built with this fragment.
     */
    public void initToolBar(View view) {
        Toolbar mToolbar = initToolbarWithoutSubtitle(view, null);
        mToolbar.setNavigationIcon(R.mipmap.bg_white);
        setToolbarTitle(mToolbar, ResourceUtils.getStringResources(context, R.string.report_title_text));
        setMenuItemIcon(mToolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
        mToolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(new ReportMenuItemListener(this));
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views bound by findView exist. gson must exist before
        // ininIntentData parses the stored filter. The auto-hide is scheduled here because the
        // panel starts expanded.
        gson = new Gson();
        initNavigationDrawer(); //初始化侧拉
        scheduleAutoHide();//延时执行悬浮框的Runnable
        ininIntentData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and the request code is not consulted; the filter is read
        // from the "rptTimeChooseEntity" extra.
        switch (resultCode) {
            case RESULT_OK:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    filterEntity = (ReportFilter) bundle.getSerializable("rptTimeChooseEntity");
                    // The returned filter replaces filterEntity either way, but only a successful
                    // one resets the counter and starts a new batch with its time type, dates and
                    // store ids.
                    if (filterEntity != null && filterEntity.successState == stateSuccess) {
                        loadedCount = 0;
                        initRptNetWorkData(filterEntity.timeType, filterEntity.startTime, filterEntity.endTime, filterEntity.storeIds);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_rovering:
                // Collapsing cancels any pending auto-hide post; expanding shows the panel and
                // schedules a new post four seconds out.
                if (hoveringExpanded) {
                    hideHovering();
                    cancelAutoHide();
                } else {
                    showHovering();
                    scheduleAutoHide();
                }
                break;
            case R.id.rl_report_store://点击门店分析;
                // Each detail activity is opened with no extras.
                openActivity(RptStoreActivity.class, null);
                break;
            case R.id.rl_report_employee://点击员工分析;
                openActivity(RptEmployeeActivity.class, null);
                break;
            case R.id.rl_report_sell://点击销售分析;
                openActivity(RptSellActivity.class, null);
                break;
            case R.id.rl_report_order://点击订单分析;
                openActivity(RptOrderStaticsActivity.class, null);
                break;
            case R.id.rl_report_member://点击会员分析;
                openActivity(RptMemberActivity.class, null);
                break;
            case R.id.rl_report_task://点击任务分析;
                openActivity(RptTaskStatisticsActivity.class, null);
                break;
            case R.id.rl_report_distribution://点击分销分析;
                openActivity(DistributionActivity.class, null);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // Views are bound here so they exist before onActivityCreated starts the requests that
        // fill them.
        View view = inflater.inflate(R.layout.report_fragment_main, null, false);
        initToolBar(view);
        findView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending post before dropping the handler keeps hideRunnable from running
        // after the fragment is destroyed.
        cancelAutoHide();
        handler = null;
    }

    @Override
    public void requestJsonObject(String data, int type) {
        // Every reply is counted first toward the seven that close the loading dialog.
        dismiss();
        StoreCountResponse storeResponse;
        StorePeopleResponse peopleResponse;
        SalesAmountResponse salesResponse;
        OrderCountResponse orderResponse;
        NewCustomerResponse newCustomerResponse;
        TaskCountResponse taskCountResponse;
        OrderSummaryResponse orderResponse1;
        switch (type) {
            // Each case parses only its own response class and leaves its tiles unchanged when the
            // response or its data field is null. The store reply also fills all three lines of
            // the floating panel.
            case typeStoreCount: //门店统计 和 浮动框赋值;
                storeResponse = gson.fromJson(data, StoreCountResponse.class);
                if (storeResponse != null) {
                    StoreCountResponse.StoreCountData countData = storeResponse.data;
                    if (countData != null) {
                        reportStoreText.setText(countData.storeNums + "");
                        storeNewNumsText.setText(countData.storeNewNums + "");
                        hoveringLayout.setHovering_Store(getFormatData(R.string.report_hovering_store, countData.storeNums));
                        hoveringLayout.setHovering_Time(getFormatData(R.string.report_hovering_time, DateTimeUtils.getReportFrgTime()));
                        hoveringLayout.setHovering_DataTime(getFormatData(R.string.report_hovering_Ctime, DateTimeUtils.getReportDataTime()));
                        // With no filter loaded, a default successful filter is saved using the
                        // returned store count as its store size, so later loads and showHovering
                        // can use it. Example: storeNums "12" gives 12; a non-numeric or null
                        // value throws in parseInt and falls back to 0.
                        if (filterEntity == null) {
                            ReportFilter reportFilter = new ReportFilter();
                            try {
                                reportFilter.storeSize = Integer.parseInt(countData.storeNums);
                            } catch (Exception ex) {
                                reportFilter.storeSize = 0;
                            }
                            reportFilter.timeType = defaultTimeType;
                            reportFilter.startTime = "";
                            reportFilter.endTime = "";
                            reportFilter.chooseAll = true;
                            reportFilter.successState = stateSuccess;
                            UserPreferences.setFileterData(context, gson.toJson(reportFilter));
                        }
                    }
                }
                break;

            case typeEmployee://员工分析;
                peopleResponse = gson.fromJson(data, StorePeopleResponse.class);
                if (peopleResponse != null) {
                    StorePeopleResponse.StorePeopleData peopleData = peopleResponse.data;
                    if (peopleData != null) {
                        employeeStatisticsText.setText(String.valueOf(peopleData.storePeopleNums));
                        employeeStachuangkeText.setText(String.valueOf(peopleData.storeMakerNums));
                    }
                }
                break;

            case typeSale://销售额;
                salesResponse = gson.fromJson(data, SalesAmountResponse.class);
                if (salesResponse != null) {
                    SalesAmountResponse.SalesAmountData salesAmountData = salesResponse.data;
                    if (salesAmountData != null) {
                        // The sales amount is shown exactly as the server sent it, with no
                        // formatting.
                        reportSellText.setText(salesAmountData.salesAmount);
                    }
                }
                break;

            case typeOrder://订单统计
                orderResponse = gson.fromJson(data, OrderCountResponse.class);
                if (orderResponse != null) {
                    OrderCountResponse.OrderCountData orderCount = orderResponse.data;
                    if (orderCount != null) {
                        orderStatisticsText.setText(orderCount.orderNums + "");
                    }
                }
                break;

            case typeMember://会员统计
                newCustomerResponse = gson.fromJson(data, NewCustomerResponse.class);
                if (newCustomerResponse != null) {
                    NewCustomerResponse.NewCustomerData newCustomerData = newCustomerResponse.data;
                    if (newCustomerData != null) {
                        memberStatisticsText.setText(newCustomerData.totalCustomerNums + "");
                        memberStatisticsAddText.setText(newCustomerData.newCustomerNums + "");
                    }
                }
                break;

            case typeTask://任务统计;
                taskCountResponse = gson.fromJson(data, TaskCountResponse.class);
                if (taskCountResponse != null) {
                    TaskCountResponse.TaskCount taskCount = taskCountResponse.data;
                    if (taskCount != null) {
                        reportTaskText.setText(taskCount.carriedTaskNums + "");
                        taskStatisticsText.setText(taskCount.relevantTaskNums + "");
                    }
                }
                break;

            case typeDistribution://分销统计
                // This reply also closes the loading dialog directly, in addition to being counted
                // by dismiss above.
                progressDialog.dismiss();
                orderResponse1 = gson.fromJson(data, OrderSummaryResponse.class);
                if (orderResponse1 != null) {
                    OrderSummaryResponse.OrderSummary orderSummary = orderResponse1.data;
                    if (orderSummary != null) {
                        // Both totals are turned into display strings by
                        // CommonUtils.getFloat2Sting before being shown.
                        String profitTotalStr = CommonUtils.getFloat2Sting(orderSummary.profit_total); //获利
                        String orderTotalStr = CommonUtils.getFloat2Sting(orderSummary.order_total); //订单金额
                        distributionProfitText.setText(profitTotalStr);
                        distributionMoneyText.setText(orderTotalStr);
                    }
                }
                break;
        }
    }

    /**
     * 所有请求完成,或返回的时间信息,设置附近悬浮窗;
     */
    public void setStatisticalCaliber(ReportFilter filterEntity) {

        // The store line shows the filter's storeSize, not a count fetched from the server.
        hoveringLayout.setHovering_Store(getFormatData(R.string.report_hovering_store, filterEntity.storeSize));

        // Time type 1 shows DateTimeUtils.getReportFrgTime. Types 2, 3 and 4 show the
        // report_filter_seven, report_filter_thiry and report_filter_widget strings. Any other
        // value leaves the time line as it was.
        if (filterEntity.timeType == 1) {
            hoveringLayout.setHovering_Time(getFormatData(R.string.report_hovering_time, DateTimeUtils.getReportFrgTime()));
        } else if (filterEntity.timeType == 2) {
            hoveringLayout.setHovering_Time(getFormatData(R.string.report_hovering_time, ResourceUtils.getStringResources(context, R.string.report_filter_seven)));
        } else if (filterEntity.timeType == 3) {
            hoveringLayout.setHovering_Time(getFormatData(R.string.report_hovering_time, ResourceUtils.getStringResources(context, R.string.report_filter_thiry)));
        } else if (filterEntity.timeType == 4) {
            hoveringLayout.setHovering_Time(getFormatData(R.string.report_hovering_time, ResourceUtils.getStringResources(context, R.string.report_filter_widget)));
        }
        hoveringLayout.setHovering_DataTime(getFormatData(R.string.report_hovering_Ctime, DateTimeUtils.getReportDataTime()));
    }

    /**
     * 初始化侧拉
     */
    private void initNavigationDrawer() {
        // Looked up in the host activity's layout, not this fragment's, so the host must contain
        // ll_navigation_drawer.
        navigationLayout = (RelativeLayout) getActivity().findViewById(R.id.ll_navigation_drawer);
        //初始化侧拉,且将控件放到手机的最底部
        ViewTreeUtils.setViewTree(navigationLayout, context);
    }

    /**
     * 显示操作面板
     */
    private void showHovering() {
        // The flag is set before the animation starts, so a tap during the 500 ms slide already
        // toggles from the new state.
        hoveringExpanded = true;
        //translate to expanded position
        int width = hoveringLayout.getWidth();
        // Slides from 80% of the panel width back to 0 with deceleration. Example: width 300
        // starts at 240; the int cast truncates, so width 333 starts at 266.
        ValueAnimator anim = ObjectAnimator.ofFloat(hoveringLayout, "translationX", (int) (width * 0.8), 0);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(500);

        anim.start();

        // Panel text is refreshed from the filter saved in UserPreferences, not from filterEntity.
        // When nothing parsable is saved, only the data time line below is updated.
        ReportFilter reportFilter = gson.fromJson(UserPreferences.getFileterData(context), ReportFilter.class);
        if (reportFilter != null) {
            setStatisticalCaliber(reportFilter);
        }

        hoveringLayout.setHovering_DataTime(getFormatData(R.string.report_hovering_Ctime, DateTimeUtils.getReportDataTime()));
    }

    /**
     * 关闭操作面板
     */
    final void hideHovering() {
        hoveringExpanded = false;
        //translate to its half position
        int width = hoveringLayout.getWidth();
        // Mirror of showHovering: shifts the panel from 0 to 80% of its width, truncated to whole
        // pixels, over 500 ms.
        ValueAnimator anim = ObjectAnimator.ofFloat(hoveringLayout, "translationX", 0, (int) (width * 0.8));
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(500);
        anim.start();
    }

    /**
     * 设置自动隐藏Runnable
     */
    private void scheduleAutoHide() {
        // The handler is created on first use and binds to the calling thread's Looper, which is
        // the main thread here because lifecycle and click callbacks run there.
        if (handler == null) {
            handler = new Handler();
        }
        // 4 seconds
        handler.postDelayed(hideRunnable, 4000);
    }

    /**
     * 取消延时隐藏Runnable
     */
    private void cancelAutoHide() {
        if (handler != null) {
            // removeCallbacks drops every pending post of hideRunnable; with no handler yet there
            // is nothing to cancel.
            handler.removeCallbacks(hideRunnable);
        }
    }
}
