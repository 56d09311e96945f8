/*
 * Shows a team home screen whose four summary sections (earnings, team, sales, tasks) are filled
 * from network requests. onCreateView sets up the toolbar and binds the views. onActivityCreated
 * then creates the shared Gson and calls initNetWork, which, for each code in the TEAM_MENU list,
 * makes the matching section visible and starts its request. Replies arrive in requestJsonObject
 * keyed by request code, error messages are shown as toasts, and onDestroy cancels the started
 * requests.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.TaskManagerActivity;
import com.veltavel.microPos.Activity.TeamMineActivity;
import com.veltavel.microPos.Activity.TeamMineProfitActivity;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.MenuPermissionManager;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.staff.GoldRankResponse;
import com.veltavel.microPos.staff.OrderStatsResponse;
import com.veltavel.microPos.staff.TaskSummaryResponse;
import com.veltavel.microPos.staff.TeamResponse;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;
import com.google.gson.Gson;

import java.util.List;

public class TeamFragment extends BaseFragment implements View.OnClickListener, RequestCallback {

    /**
     * Created in onActivityCreated before any request starts; requestJsonObject relies on it being
     * non-null.
     */
    private Gson gson;

    /**
     * These stay null for sections whose menu code is absent, so onDestroy checks each before
     * cancelling.
     */
    private ApiRequestTask earningsRequest, teamSalesRequest, salesRequest, taskStatisRequest;

    /**
     * Request codes only tag replies in requestJsonObject and need to stay distinct within this
     * fragment.
     */
    private static final int REQUEST_EARNINGS = 1;

    private static final int REQUEST_TEAM_SALES = 2;

    private static final int REQUEST_SALES = 3;

    private static final int REQUEST_TASK_STATIS = 4;

    private TextView rankText, goldText, incomeText, balanceText, teamNameText, teamSaleText,
            leaderText, teamNumText;
    private TextView todaySaleText, payOrdersText, unPayOrdersText;
    private TextView todayTaskText, taskPayText, taskCountText;
    private ImageView leaderFlag;
    /**
     * Section containers that initNetWork makes visible one by one, according to which menu codes
     * are present.
     */
    private FrameLayout profit1Layout, profit2Layout, profit3Layout, profit4Layout;

    /**
     * The notification item's icon depends on the "dky_3.0_10" jurisdiction: store_manager_add
     * when it is granted, bg_white otherwise. The click listener is attached in both cases.
     */
    private void initTitleBar(View view) {
        Toolbar toolbar = initToolbarWithoutSubtitle(view, null);
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.team_main_title));
        boolean isLeader = MenuPermissionManager.getJurisdiction(context, "dky_3.0_10");
        if (isLeader) {
            setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.store_manager_add);
        } else {
            setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
        }
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(new TeamMenuItemListener(this));
    }

    /**
     * Only the four rows get click listeners. The text and image fields are targets for
     * requestJsonObject and must be bound before any reply arrives.
     */
    private void initViews(View view) {
        RelativeLayout layout1 = (RelativeLayout) view.findViewById(R.id.rl_Mine_Profit);
        layout1.setOnClickListener(this);
        RelativeLayout layout2 = (RelativeLayout) view.findViewById(R.id.rl_team_teamsale);
        layout2.setOnClickListener(this);
        RelativeLayout layout3 = (RelativeLayout) view.findViewById(R.id.rl_team_todaysale);
        layout3.setOnClickListener(this);
        RelativeLayout layout4 = (RelativeLayout) view.findViewById(R.id.rl_team_todaycomplete);
        layout4.setOnClickListener(this);

        teamNameText = (TextView) view.findViewById(R.id.tv_teamName);
        rankText = (TextView) view.findViewById(R.id.tv_team_main_riangking);
        goldText = (TextView) view.findViewById(R.id.tv_team_Mineallgolds);
        incomeText = (TextView) view.findViewById(R.id.tv_accumulated_income);
        balanceText = (TextView) view.findViewById(R.id.tv_team_main_balance);
        teamSaleText = (TextView) view.findViewById(R.id.tv_team_sale);
        leaderText = (TextView) view.findViewById(R.id.tv_team_capTionName);
        teamNumText = (TextView) view.findViewById(R.id.tv_team_main_caption_count);
        leaderFlag = (ImageView) view.findViewById(R.id.img_team_isLader);
        todaySaleText = (TextView) view.findViewById(R.id.tv_team_todaySale);
        payOrdersText = (TextView) view.findViewById(R.id.tv_team_main_achievement_payCount);
        unPayOrdersText = (TextView) view.findViewById(R.id.tv_team_main_achievement_count);
        todayTaskText = (TextView) view.findViewById(R.id.tv_team_todayComplete);
        taskPayText = (TextView) view.findViewById(R.id.tv_team_main_task_payCount);
        taskCountText = (TextView) view.findViewById(R.id.tv_team_main_task_count);
        profit1Layout = (FrameLayout) view.findViewById(R.id.fl_profit1);
        profit2Layout = (FrameLayout) view.findViewById(R.id.fl_profit2);
        profit3Layout = (FrameLayout) view.findViewById(R.id.fl_profit3);
        profit4Layout = (FrameLayout) view.findViewById(R.id.fl_profit4);
    }

    /**
     * The error text from the request is shown to the user as is.
     */
    @Override
    public void Error(String error, int requestCode) {
        ToastUtils.toast(context, error);
    }

    /**
     * Each reply is parsed by its code and written only when both the reply and its data are
     * non-null. Values are shown as bare numbers with no unit suffix.
     */
    @Override
    public void requestJsonObject(String response, int requestCode) {
        switch (requestCode) {
            case REQUEST_EARNINGS:  //我的收益
                GoldRankResponse goldRank = gson.fromJson(response, GoldRankResponse.class);
                if (goldRank != null && goldRank.data != null) {
                    GoldRankResponse.GoldRank content = goldRank.data;
                    rankText.setText(content.goldRank + "");
                    goldText.setText(content.todayEarnings + "");
                    incomeText.setText(content.totalEarnings + "");
                    balanceText.setText(content.surplusGold + "");
                }
                break;
            case REQUEST_TEAM_SALES:     //团队名称
                TeamResponse res1 = gson.fromJson(response, TeamResponse.class);
                if (res1 != null && res1.data != null) {
                    TeamResponse.TeamSummary teamSummary = res1.data;
                    teamNameText.setText(teamSummary.teamName);
                    teamSaleText.setText(teamSummary.todaySales + "");
                    leaderText.setText(teamSummary.teamLeader + "");
                    teamNumText.setText(teamSummary.teamNums + "");
                    // Only an isLeader value of 0 hides the flag; any other value leaves its
                    // visibility as the layout set it.
                    if (teamSummary.isLeader == 0) {
                        leaderFlag.setVisibility(View.GONE);
                    }
                }
                break;
            case REQUEST_SALES:     //销售情况
                OrderStatsResponse res2 = gson.fromJson(response, OrderStatsResponse.class);
                if (res2 != null && res2.data != null) {
                    OrderStatsResponse.OrderStats orderStats = res2.data;
                    // The today-sales figure in this section comes from the sales reply, separate
                    // from the team's todaySales shown above.
                    todaySaleText.setText(orderStats.todaySales + "");
                    payOrdersText.setText(orderStats.payOrders + "");
                    unPayOrdersText.setText(orderStats.unPayOrders + "");
                }
                break;
            case REQUEST_TASK_STATIS:     //任务完成情况
                TaskSummaryResponse res3 = gson.fromJson(response, TaskSummaryResponse.class);
                if (res3 != null && res3.data != null) {
                    TaskSummaryResponse.TaskSummary orderStats = res3.data;
                    // Today's finished count, total finished count and haveTaskNums fill the task
                    // section in that order.
                    todayTaskText.setText(orderStats.todayFinishTaskNums + "");
                    taskPayText.setText(orderStats.allFinishTaskNums + "");
                    taskCountText.setText(orderStats.haveTaskNums + "");
                }
                break;
        }
    }

    /**
     * Each known code both reveals its section and starts its request. The team section is
     * skipped, staying as the layout left it, when the stored team id is the string "0", and other
     * codes are ignored.
     */
    public void initNetWork() {
        List<String> menuList = new MenuPermissionManager(context).
                getHomePageMenu("TEAM_MENU");
        for (String menu : menuList) {
            switch (menu) {
                case "dky_3.0_11":      //我的收益
                    profit1Layout.setVisibility(View.VISIBLE);
                    earningsRequest = ApiRequestTask.myEarnings(this, REQUEST_EARNINGS);
                    break;
                case "dky_3.0_12":      //我的团队
                    if (!UserPreferences.getTeamId(context).equals("0")) {
                        profit2Layout.setVisibility(View.VISIBLE);
                        teamSalesRequest = ApiRequestTask.myTeamSales(this, REQUEST_TEAM_SALES);
                    }
                    break;
                case "dky_3.0_13":      //我的销量
                    profit3Layout.setVisibility(View.VISIBLE);
                    salesRequest = ApiRequestTask.mySales(this, REQUEST_SALES);
                    break;
                case "dky_3.0_14":      //我的任务
                    profit4Layout.setVisibility(View.VISIBLE);
                    taskStatisRequest = ApiRequestTask.getTaskStatis(this, REQUEST_TASK_STATIS);
                    break;
            }
        }
    }

    /**
     * super runs first, then Gson is created before initNetWork so it exists before any request is
     * issued. The views are already bound, because onCreateView precedes this callback.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gson = new Gson();
        initNetWork();
    }

    /**
     * These rows open their activities without a hasPermission check. The today-sale row adds
     * todaySell=true for TaskManagerActivity, while the completed-task row passes no extras.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_Mine_Profit:
                openActivity(TeamMineProfitActivity.class, null);
                break;
            case R.id.rl_team_teamsale:
                openActivity(TeamMineActivity.class,null);
                break;
            case R.id.rl_team_todaysale:
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("todaySell",true);
                openActivity(TaskManagerActivity.class,bundle1);
                break;
            case R.id.rl_team_todaycomplete:
                openActivity(TaskManagerActivity.class,null);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout parameters on the root element are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.team_fragment_main, null, false);
        initTitleBar(view);
        initViews(view);
        return view;
    }

    /**
     * Sends cancel(true) to each request that was started, after super.onDestroy has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (earningsRequest != null) {
            earningsRequest.cancel(true);
        }
        if (teamSalesRequest != null) {
            teamSalesRequest.cancel(true);
        }
        if (salesRequest != null) {
            salesRequest.cancel(true);
        }
        if (taskStatisRequest != null) {
            taskStatisRequest.cancel(true);
        }
    }
}
