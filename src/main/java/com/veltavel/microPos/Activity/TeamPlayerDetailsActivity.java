/*
 * Shows one team member's sales trend and task list, and lets the member be removed from the team.
 * loadData reads the ids from intent extras and starts two requests: the sales trend for dayRange
 * days and the first task page. All answers return through requestJsonObject, told apart by the
 * request codes 1 to 3, and Error undoes the page increment when a later task page fails. The
 * header holds the chart, the total and the period buttons, and scrolls with the task list. The
 * toolbar action opens a confirmation dialog handled by TeamPlayerConfirmDialogListener, and
 * removeMember sends the delete request unless the member is the signed-in user.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.TaskItemAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.LineChartHelper;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Widget.StoreStatusDialog;
import com.veltavel.microPos.model.task.TaskListResponse;
import com.veltavel.microPos.model.task.TaskListResponse.TaskItem;
import com.veltavel.microPos.staff.SalesTrendResponse;
import com.veltavel.microPos.staff.SalesTrendResponse.SalesTrend;
import com.veltavel.microPos.staff.SalesTrendResponse.SalesTrend.DailySale;
import com.veltavel.microPos.callback.OnItemClickListener;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TeamPlayerDetailsActivity extends BaseActivity implements
        RequestCallback, RefreshListener {

    private ToolbarHelper titleBar;
    private LineChart salesChart;
    private LineChartHelper chartHelper;
    private TextView totalSaleText;
    /**
     * Package-private so the period listener can update the label.
     */
    TextView saleTimeText;

    private PullLoadMoreRecyclerView recyclerView;
    private TaskItemAdapter adapter;

    /**
     * Kept so onDestroy can cancel any request still running.
     */
    private ApiRequestTask salesTask, taskListTask, deleteTask;

    private String employeeId;
    private int teamId;
    private String memberId;
    private String userId;
    private NoDataLayoutHelper emptyViewHelper;

    /**
     * Request codes passed to ApiRequestTask and passed back to requestJsonObject and Error to
     * tell the answers apart.
     */
    private final int requestSalesType = 1;
    private final int requestTaskType = 2;
    private final int requestDeleteType = 3;

    /**
     * Days of sales history to request. It is package-private so the period buttons can change it,
     * and it starts at 7, matching the first button's label.
     */
    int dayRange = 7;
    /**
     * Current task page, starting at 1. onLoadMore raises it, onRefresh resets it, and Error
     * lowers it after a failed later page.
     */
    private int pageIndex = 1;
    private final int defaultPage = 1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.teampleayer_activity_main);
    }

    @Override
    protected void initViews() {
        titleBar = new ToolbarHelper(this);
        titleBar.setBackgroundResource(R.color.bg_color_white);
        titleBar.setComeBackIcon();
        titleBar.setCustomMiddleTitle(getString(R.string.team_pleayer_title),
                R.color.text_color_333333);

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
    }

    @Override
    protected void initData() {
        // With a null parent, the header's root layout params are not applied by the inflater.
        View headerView = LayoutInflater.from(context).inflate(
                R.layout.teampleayer_header, null);

        recyclerView.setLinearLayout();
        recyclerView.setmRefreshLayout(false);
        adapter = new TaskItemAdapter(context);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
        // A tapped task opens TaskDetailsActivity with its taskId, taskType and numOrMoney.
        adapter.setOnItemClickListener(new TeamPlayerTaskItemClickListener(this));

        RadioGroup radioGroup = (RadioGroup) headerView
                .findViewById(R.id.rg_order);
        RadioButton rb1 = (RadioButton) radioGroup.findViewById(R.id.rg_left);
        RadioButton rb2 = (RadioButton) radioGroup.findViewById(R.id.rg_center);
        RadioButton rb3 = (RadioButton) radioGroup.findViewById(R.id.rg_right);
        rb1.setText("7天");
        rb2.setText("30天");
        rb3.setText("90天");
        // The range buttons set the day range and its label, then reload only the sales chart,
        // because the task list request does not use the day range.
        radioGroup.setOnCheckedChangeListener(new TeamPlayerPeriodCheckListener(this));

        salesChart = (LineChart) headerView.findViewById(R.id.chart1);
        chartHelper = new LineChartHelper(context);
        totalSaleText = (TextView) headerView.findViewById(R.id.tv_totalSale);
        saleTimeText = (TextView) headerView.findViewById(R.id.tv_saleTime);
        emptyViewHelper = new NoDataLayoutHelper(this);
        // The empty-state layout starts in the (true, true) state, the same state used later
        // whenever blnDataBind reports true.
        emptyViewHelper.setNotDataLayout(true, true);
    }

    @Override
    protected void loadData() {
        employeeId = getIntent().getStringExtra("employeeId");
        // teamId arrives as a string extra, so a missing or non-numeric value makes parseInt throw
        // here.
        teamId = Integer.parseInt(getIntent().getStringExtra("teamId"));
        memberId = getIntent().getStringExtra("id");
        userId = getIntent().getStringExtra("userId");

        // Both requests start together, and any answer dismisses baseDialog, so the spinner can
        // close when the first answer arrives.
        inintNetWork();
        loadTaskList();
    }

    /**
     * 初始化网络请求
     */
    public void inintNetWork() {
        // The loading dialog is shown only for the sales request, but any answer or error
        // dismisses it.
        baseDialog.show();
        // dayRange is read now, so a new range needs another call to this method.
        salesTask = ApiRequestTask.getEmployeeSalesByDate(this, requestSalesType, employeeId, dayRange);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.base_toolbar_menu, menu);
        // The shared toolbar menu is reused: search is hidden, and the notification item gets the
        // remove-member icon that onOptionsItemSelected handles.
        MenuItem search = menu.findItem(R.id.action_search);
        search.setVisible(false);
        menu.findItem(R.id.action_notification).setIcon(R.mipmap.team_pleayer_remove);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each request that was started is cancelled with interruption allowed. A null field means
        // that request never ran.
        if (salesTask != null) {
            salesTask.cancel(true);
        }
        if (taskListTask != null) {
            taskListTask.cancel(true);
        }

        if (deleteTask != null) {
            deleteTask.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. If that page fails, Error lowers it again, so the
        // next load-more asks for the same page.
        pageIndex = pageIndex + 1;
        loadTaskList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_notification: {    // 移除队员
                // The dialog is shown first and styled afterwards. TeamPlayerConfirmDialogListener
                // gets the dialog so it can act on it.
                final StoreStatusDialog storeStatusDialog = new StoreStatusDialog(context);
                storeStatusDialog.show();

                storeStatusDialog.setTitleText("你确定将该队员移出团队吗？");
                storeStatusDialog.setTitleColor(R.color.text_color_fD5050);
                storeStatusDialog.setLeftText("取消");
                storeStatusDialog.setRightText("确认");
                storeStatusDialog.setLeftIcon(R.drawable.shape_store_queue_editor_cancel);
                storeStatusDialog.setRightIcon(R.drawable.shape_store_queue_editor_confirm);
                storeStatusDialog.setLeftColor(R.color.bg_color_009bff);
                storeStatusDialog.setRightColor(R.color.bg_color_white);
                storeStatusDialog.setOnStatusClickListener(new TeamPlayerConfirmDialogListener(this, storeStatusDialog));
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // The page is reset to 1 first, so the task answer replaces the list rather than appending
        // to it; the sales chart is reloaded as well.
        pageIndex = defaultPage;
        loadTaskList();
        inintNetWork();
    }

    @Override
    public void requestJsonObject(String jsonObject, int requestType) {
        // Every answer, whatever its type, ends the pull-to-load state and closes the loading
        // dialog.
        recyclerView.setPullLoadMoreCompleted();
        baseDialog.dismiss();

        switch (requestType) {
            case requestDeleteType:
                // A delete answer toasts the server's msg field and closes the screen.
                String result = JsonUtils.jsonString(jsonObject, "msg");
                ToastUtils.toast(context, result);
                finish();
                break;

            case requestSalesType:
                SalesTrendResponse salesTrendResponse = gson.fromJson(jsonObject,
                        SalesTrendResponse.class);
                if (salesTrendResponse != null) {
                    SalesTrend salesTrend = salesTrendResponse.data;
                    if (salesTrend != null) {
                        totalSaleText.setText(salesTrend.totalSale + "");

                        List<DailySale> saleList = salesTrend.saleList;
                        // An empty or missing saleList leaves the previous chart as it was.
                        if (saleList != null && saleList.size() > 0) {

                            // The list is copied in reverse, so the chart plots the last item of
                            // saleList first: [d3, d2, d1] is plotted as d1, d2, d3.
                            List<DailySale> data = new ArrayList<>();
                            int size = saleList.size();
                            for (int i = size - 1; i >= 0; i--) {
                                data.add(saleList.get(i));
                            }

                            showSalesChart(data);
                        }
                    }
                }
                break;

            case requestTaskType:
                TaskListResponse response = gson.fromJson(jsonObject, TaskListResponse.class);

                List<TaskItem> list = response.data;
                // 判断列表展示之前是否有数据
                if (list != null && list.size() > 0) {

                    // On page 1 the old rows are removed before the new ones are added, which is
                    // how a refresh replaces the list.
                    if (pageIndex == defaultPage && adapter.getListData() != null) {
                        adapter.getListData().clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (list != null && list.size() > 0) {
                        if (pageIndex == defaultPage) {
                            adapter.addReDatas(list);
                        } else {
                            // Later pages use the two-argument addReDatas with 10, the same number
                            // loadTaskList sends with each request.
                            adapter.addReDatas(list, 10);
                        }
                    }
                    if (adapter.blnDataBind()) {
                        emptyViewHelper.setNotDataLayout(true, true);
                    } else {
                        emptyViewHelper.setNotDataLayout(false, true);
                    }

                    recyclerView.setPullLoadMoreCompleted();

                }
                break;
        }
    }

    /**
     * Plots one point per non-null day. X labels are the dateTime strings, and each entry's x
     * index is the position of its label in xValues.
     */
    private void showSalesChart(List<DailySale> saleList) {
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        for (int i = 0; i < saleList.size(); i++) {
            DailySale sales = saleList.get(i);
            // Null days are skipped without leaving a gap: for [a, null, b] the x values are [a,
            // b], and b gets index 1.
            if (sales != null) {
                // 构造x轴
                xValues.add(sales.dateTime);
                // 构造y轴
                yValues.add(new Entry(sales.salesAmount, xValues.size() - 1));
            }
        }

        chartHelper.initLineChart(salesChart).setData(
                chartHelper.getLineData(xValues, yValues));
    }

    /**
     * 加载任务列表
     */
    private void loadTaskList() {
        LogUtils.e("task_page=" + pageIndex + "=employeeId=" + employeeId);
        // The request uses the current pageIndex, so callers set it first: onLoadMore raises it
        // and onRefresh resets it.
        taskListTask = ApiRequestTask.getEmpTaskList(
                this, requestTaskType, 0, pageIndex,
                10, employeeId);
    }

    @Override
    public void Error(String msg, int code) {
        ToastUtils.toast(context, msg);
        baseDialog.dismiss();
        // Only a failed task page after the first is rolled back: a failed page 3 puts pageIndex
        // back to 2.
        if (code == requestTaskType && pageIndex > defaultPage) {
            pageIndex--;
        }

        // The adapter and the empty state are refreshed even though no rows arrived, so the view
        // matches the current list after the failure.
        adapter.notifyDataSetChanged();

        if (adapter.blnDataBind()) {
            emptyViewHelper.setNotDataLayout(true, true);
        } else {
            emptyViewHelper.setNotDataLayout(false, true);
        }

        recyclerView.setPullLoadMoreCompleted();
    }

    final void removeMember() {
        // A member whose userId equals the signed-in user's id is refused with a toast. Otherwise
        // the delete request goes out with teamId and the member record id from the id extra. A
        // null userId skips the check.
        if (userId != null && userId.equals(MicroApplication.getCurrentUserId())) {
            ToastUtils.toast(context, "当前员工为队长，不可移除!");
        } else {
            deleteTask = ApiRequestTask.deleteTeamMember(this, requestDeleteType,
                    teamId, memberId);
        }
    }

}
