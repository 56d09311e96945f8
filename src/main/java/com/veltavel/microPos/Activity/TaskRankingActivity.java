/*
 * Shows a task gold leaderboard. A header shows the user's own gold, rank and finished-task count,
 * plus today's and this month's best employees, above a paged list of employee rankings. Each load
 * fires three requests together, tagged GOLD_RANK, BEST_RANK and EMP_RANK. Both RequestCallback
 * methods switch on that tag to fill the matching part of the screen. Only the employee list is
 * paged: pull-to-refresh and the scope popup reset pageIndex to 1 and set refreshFlag so the next
 * successful page replaces the list, while load-more appends. rankType carries the chosen scope
 * into every request.
 */
package com.veltavel.microPos.Activity;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.TaskRankingAdapter;
import com.veltavel.microPos.Animation.AnimationPresets;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.task.EmployeeSalesListResponse;
import com.veltavel.microPos.model.task.EmployeeSalesResponse;
import com.veltavel.microPos.model.task.TeamPerformanceResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Widget.XListView;

import java.util.ArrayList;

/**
 * 任务排行榜
 */
public class TaskRankingActivity extends BaseActivity implements View.OnClickListener, XListView.XListViewListener,RequestCallback {

    /**
     * Set by refresh and by a scope change. The next successful employee page clears rankList
     * before appending, then clears the flag.
     */
    private boolean refreshFlag;
    View rankTitleView;
    PopupWindow popupWindow;
    private RelativeLayout titleRelative;

    /**
     * Tags passed with each request and handed back to Error and requestJsonObject to tell the
     * three responses apart.
     */
    private static final int GOLD_RANK              = 1;
    private static final int BEST_RANK              = 2;
    private static final int EMP_RANK               = 3;

    /**
     * Scope sent with every request: 1 for the store list and 2 for all stores, as set by
     * setPopwindowClick. It shares the value 1 with GOLD_RANK, so initData's comparison with
     * GOLD_RANK tests for the store scope.
     */
    private int rankType                            = GOLD_RANK;
    /**
     * pageIndex counts from 1, and only the employee ranking request uses it together with
     * pageSize.
     */
    private int pageIndex                           = 1;
    private int pageSize                            = 10;

    private TextView taskTitleName;
    private ImageView taskTitleArrow;
    /**
     * Holds every page loaded so far; the whole list is handed to the adapter after each page.
     */
    private ArrayList<EmployeeSalesListResponse.EmployeeSalesItem> rankList = new ArrayList<>();
    /**
     * Latest request of each kind, kept so onDestroy can cancel all three.
     */
    private ApiRequestTask currentRequest;
    private ApiRequestTask goldRequest;
    private ApiRequestTask bestRequest;

    private NoDataLayoutHelper loadingLayout;

    XListView listView;

    private TextView myGoldText,rankNumText,taskNumText;

    private TextView todayNameText,todayGoldText,todayTaskText,todayBalanceTaskText;

    private TextView monthNameText,monthGoldText,monthTaskText,monthBalanceTaskText;

    private TaskRankingAdapter rankAdapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.task_ranking_activity);
    }

    @Override
    protected void initViews() {
        // The scope comes from the intent extra "type" and defaults to the store scope when the
        // extra is absent.
        rankType = getIntent().getIntExtra("type",GOLD_RANK);
        rankTitleView = findViewById(R.id.rank_title);
        listView = (XListView) findViewById(R.id.listView);
        titleRelative = (RelativeLayout) findViewById(R.id.rl_rank_title);
        titleRelative.setVisibility(View.INVISIBLE);
        View headView = LayoutInflater.from(this).inflate(R.layout.task_ranking_head,null);
        listView.addHeaderView(headView);
        listView.setXListViewListener(this);
        // Load-more stays off until the first employee page arrives, while refresh is allowed from
        // the start.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        rankAdapter = new TaskRankingAdapter(TaskRankingActivity.this);
        listView.setAdapter(rankAdapter);
        listView.setFloatTitle(titleRelative);

        myGoldText = (TextView) headView.findViewById(R.id.tv_ranking_my_gold);
        rankNumText = (TextView) headView.findViewById(R.id.tv_ranking_num);
        taskNumText = (TextView) headView.findViewById(R.id.tv_ranking_task_num);

        todayNameText = (TextView) headView.findViewById(R.id.tv_ranking_today_name);
        todayGoldText = (TextView) headView.findViewById(R.id.tv_ranking_today_gold);
        todayTaskText = (TextView) headView.findViewById(R.id.tv_ranking_today_task);
        todayBalanceTaskText = (TextView) headView.findViewById(R.id.tv_balance_today_task);

        monthNameText = (TextView)headView.findViewById(R.id.tv_ranking_month_name);
        monthGoldText = (TextView)headView.findViewById(R.id.tv_ranking_month_gold);
        monthTaskText = (TextView)headView.findViewById(R.id.tv_ranking_month_task);
        monthBalanceTaskText = (TextView)headView.findViewById(R.id.tv_balance_month_task);

        taskTitleName = (TextView) findViewById(R.id.tv_task_title_bar_name);
        taskTitleArrow = (ImageView) findViewById(R.id.iv_task_title_bar_name_img);

        findViewById(R.id.rl_task_title_bar_name_root).setOnClickListener(this);
        findViewById(R.id.rl_task_title_bar_Left).setOnClickListener(this);

        loadingLayout = new NoDataLayoutHelper(TaskRankingActivity.this);
        // Starts in the same state used when the first employee page comes back empty, and keeps
        // it until data arrives.
        loadingLayout.setNotDataLayout(true, true);

    }

    @Override
    protected void initData() {
        if(rankType == GOLD_RANK){
            taskTitleName.setText(ResourceUtils.getStringResources(TaskRankingActivity.this, R.string.task_rank_store));
        }else{
            taskTitleName.setText(ResourceUtils.getStringResources(TaskRankingActivity.this, R.string.task_rank_all));
        }
        // Only the first load shows the blocking dialog; refresh and load-more pass false.
        getTaskGoldEmpSort(true);
    }

    @Override
    protected void loadData() {
    }

    /**
     * Issues all three requests again, so the header figures are fetched again on every refresh
     * and every load-more, not only the list page. Each field is overwritten with the newest
     * request.
     */
    public void getTaskGoldEmpSort(boolean show){

        if(show){
            baseDialog.show();
        }

        // Each request is kept in its own field so all three can be cancelled.
        goldRequest = ApiRequestTask.getTaskGoldSort(TaskRankingActivity.this,GOLD_RANK,rankType);  // 我的金币和排名
        bestRequest = ApiRequestTask.getTaskGoldBest(TaskRankingActivity.this,BEST_RANK,rankType);  // 本月、今日最佳接口
        currentRequest = ApiRequestTask.getTaskGoldEmpSort(TaskRankingActivity.this,EMP_RANK,rankType,pageIndex,pageSize);  // 员工排名
    }

    @Override
    public void Error(String data, int tag) {
        // Any failing request closes the loading dialog, even if the other two are still running.
        baseDialog.dismiss();
        switch (tag){
            case GOLD_RANK:
                LogUtils.e("我的金币 error："+data);
                break;
            case BEST_RANK:
                LogUtils.e("最佳员工 error："+data);
                break;
            case EMP_RANK:
                LogUtils.e("员工排名 error："+data);
                // Undoes the increment made by onLoadMore so the same page is requested again next
                // time. A failed load of page 3 sets pageIndex back to 2, and the next load-more
                // asks for 3 again. Page 1 stays at 1.
                if(pageIndex > 1){
                    pageIndex--;
                }
                setStopXList();
                break;
        }
    }

    @Override
    public void requestJsonObject(String data, int tag) {
        // The dialog closes on the first of the three responses to arrive, whichever tag it has.
        baseDialog.dismiss();
        switch (tag){
            case GOLD_RANK:
                TeamPerformanceResponse teamPerformance = gson.fromJson(data,TeamPerformanceResponse.class);
                // A missing body, a non-success code or absent data leaves the header as it was.
                if(teamPerformance == null || teamPerformance.code != ResultCodes.SUCCESS || teamPerformance.data == null){
                    return;
                }
                TeamPerformanceResponse.TeamPerformance rankInfo = teamPerformance.data;
                myGoldText.setText(rankInfo.totalGold+"");
                // The rank text is formatted from the string resource with the user's position and
                // the total employee count.
                rankNumText.setText(getFormatData(R.string.task_ranking_num,rankInfo.sort,rankInfo.allEmpNums));
                taskNumText.setText(getFormatData(R.string.task_ranking_task_num,rankInfo.totalFinishTaskNums));

                break;
            case BEST_RANK:
                EmployeeSalesResponse employeeSales = gson.fromJson(data,EmployeeSalesResponse.class);
                if(employeeSales == null || employeeSales.code != ResultCodes.SUCCESS || employeeSales.data == null){
                    return;
                }
                // Entries titled "今日最佳" fill the today row and every other entry fills the month
                // row. If several entries match the same row, the last one wins.
                for(EmployeeSalesResponse.EmployeeSales employeeSalesList:employeeSales.data){
                    if(employeeSalesList.title.equals("今日最佳")){

                        todayNameText.setText(employeeSalesList.empName);
                        todayGoldText.setText(getFormatData(R.string.task_ranking_best_gold, employeeSalesList.totalGold));
                        todayTaskText.setText(employeeSalesList.finishTaskNums);
                        todayBalanceTaskText.setText(employeeSalesList.salesMoney+"");
                    } else{

                        monthNameText.setText(employeeSalesList.empName);
                        monthGoldText.setText(getFormatData(R.string.task_ranking_best_gold, employeeSalesList.totalGold));
                        monthTaskText.setText(employeeSalesList.finishTaskNums);
                        monthBalanceTaskText.setText(employeeSalesList.salesMoney+"");
                    }
                }
                break;
            case EMP_RANK:
                // The refresh and load-more indicators are stopped whether this page succeeds or
                // not.
                setStopXList();
                LogUtils.e("员工排名："+data);
                EmployeeSalesListResponse sales = gson.fromJson(data,EmployeeSalesListResponse.class);
                // A failed or empty response on page 1 switches to the no-data layout. On a later
                // page it marks the end of the list, and pageIndex stays at the empty page.
                if(sales == null || sales.code != ResultCodes.SUCCESS || sales.data == null || sales.data.size() <= 0){
                    if(pageIndex == 1){  // 没有数据
                        loadingLayout.setNotDataLayout(true, true);
                    }else{  // 到底了
                        loadingLayout.setNotDataLayout(false, true);
                    }
                    return;
                }
                // On refresh or a scope change the old rows are dropped before the new first page
                // is added.
                if(refreshFlag) { // 刷新
                    refreshFlag = false;
                    rankList.clear();
                }
                rankList.addAll(sales.data);
                // The adapter receives the full accumulated list, not just the new page. Load-more
                // is enabled once any page has loaded.
                rankAdapter.addList(rankList);
                listView.setPullLoadEnable(true);
                loadingLayout.setNotDataLayout(false,true);

                break;
        }
    }

    // 重置所有懒加载
    public void setStopXList(){
        // The Handler is bound to the looper of the calling thread; both indicators are stopped
        // 500 ms later in a single runnable.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh();       // 停止刷新
                listView.stopLoadMore();      // 停止加载
            }
        }, 500);

    }

    // 切换提示框显示和隐藏
    final void toggleRankPopup(View anchor) {
        // The popup is built on the first call, and later calls show or dismiss that same
        // instance. The arrow rotation starts when the popup opens and is reversed when it closes,
        // so the arrow matches the popup state.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                AnimationPresets.taskRankRotateAnimationEnd(taskTitleArrow);
                popupWindow.dismiss();
            } else {
                AnimationPresets.taskRankRotateAnimationStart(taskTitleArrow);
                popupWindow.showAsDropDown(anchor);
            }
        } else {
            AnimationPresets.taskRankRotateAnimationStart(taskTitleArrow);
            showRankPopup(anchor);
        }
    }

    protected void showRankPopup(View anchor) {
        View layout = getLayoutInflater().inflate(R.layout.popwin_pull_frame, null, false);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Touching anywhere inside the popup's own layout dismisses it.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
        TextView pop_store = (TextView) layout.findViewById(R.id.tv_pop_store);
        TextView pop_all_store = (TextView) layout.findViewById(R.id.tv_pop_all_store);
        // Both entries route back to this activity's onClick, which maps them to scope 1 and 2.
        pop_store.setOnClickListener(this);
        pop_all_store.setOnClickListener(this);

        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_task_title_bar_Left:
                finish();
                break;
            case R.id.rl_task_title_bar_name_root:
                toggleRankPopup(rankTitleView);
                break;
            case R.id.tv_pop_store:
                setPopwindowClick(1);
                break;
            case R.id.tv_pop_all_store:
                setPopwindowClick(2);
                break;
        }
    }

    public void  setPopwindowClick(int type){
        // Resets paging and requests the new scope with the loading dialog. refreshFlag then makes
        // the first page of the new scope replace the old list.
        pageIndex = 1;
        rankType = type;
        getTaskGoldEmpSort(true);
        refreshFlag = true;
        switch (type){
            case 1:
                taskTitleName.setText(ResourceUtils.getStringResources(TaskRankingActivity.this, R.string.task_rank_store));
                break;
            case 2:
                taskTitleName.setText(ResourceUtils.getStringResources(TaskRankingActivity.this, R.string.task_rank_all));
                break;
        }
        // The popup is open when one of its entries is clicked, so this toggle closes it and
        // rotates the arrow back.
        toggleRankPopup(rankTitleView);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the latest request of each kind.
        currentRequest.cancel(true);
        goldRequest.cancel(true);
        bestRequest.cancel(true);
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and marks the list for replacement. No dialog is shown because the list
        // shows its own refresh indicator.
        refreshFlag = true;
        pageIndex = 1;
        getTaskGoldEmpSort(false);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, and Error rolls it back if the employee
        // request fails.
        pageIndex++;
        getTaskGoldEmpSort(false);
    }

}
