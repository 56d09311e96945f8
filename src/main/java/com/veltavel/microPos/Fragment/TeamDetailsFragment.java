/*
 * Shows a team dashboard of earnings, task counts, order counts, a team summary and customer
 * counts, with each panel filled by its own network request. onCreateView binds every view in
 * initViews. onActivityCreated then writes placeholder texts in initTexts and starts requests in
 * initNetWork, so the views must exist before either runs. Requests start only for menu codes
 * present in the "TEAM_MENU" list from MenuPermissionManager, and each reply comes back to
 * requestJsonObject tagged with its request code. Panel clicks check that same list through
 * hasPermission before opening an activity, and onDestroy cancels whichever requests were started.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.CustomerListActivity;
import com.veltavel.microPos.Activity.TaskManagerActivity;
import com.veltavel.microPos.Activity.TeamMineActivity;
import com.veltavel.microPos.Activity.TeamMineProfitActivity;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.MenuPermissionManager;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Widget.NoPaddingTextView;
import com.veltavel.microPos.staff.GoldRankResponse;
import com.veltavel.microPos.staff.OrderStatsResponse;
import com.veltavel.microPos.staff.TaskSummaryResponse;
import com.veltavel.microPos.staff.TeamResponse;
import com.veltavel.microPos.staff.UserCountResponse;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;
import com.google.gson.Gson;

import java.util.List;

/**
 * The fragment is the RequestCallback for all five requests it starts, so a single callback pair
 * serves every panel and the request code tells the replies apart.
 */
public class TeamDetailsFragment extends BaseFragment implements View.OnClickListener, RequestCallback {

    /**
     * The two task panels are copies of one sub-layout, and so are the name and customer panels.
     * Their children are therefore looked up by the same IDs inside each panel view, not from the
     * root.
     */
    private View leftTaskPanel, rightTaskPanel, namePanel, customerPanel;
    /**
     * Handles of started requests. Each stays null when its menu code is absent from the list,
     * which is why onDestroy null-checks them.
     */
    private ApiRequestTask customerListRequest;
    private ApiRequestTask earningsRequest;
    private ApiRequestTask teamSalesRequest;
    private ApiRequestTask salesRequest;
    private ApiRequestTask taskStatisRequest;
    private RelativeLayout saleLayout;      //收入
    private TextView bonusNum;              //当前排名
    private NoPaddingTextView goldText;     //赚奖励
    private TextView balance;       //剩余
    private TextView totalEarningsText;     //累计
    private ImageView leftTaskFlag, rightTaskFlag, nameBg, customerBg;
    private TextView leftTaskTitle;               //任务  个人或者团队
    private TextView leftCompletedTitle;
    private TextView leftCompletedNum;
    private TextView leftCompletingTitle;
    private TextView leftCompletingNum;
    private TextView rightTaskTitle;               //业绩 个人或者团队
    private TextView rightCompletedTitle;
    private TextView rightCompletedNum;
    private TextView rightCompletingTitle;
    private TextView rightCompletingNum;

    private TextView nameTitle,nameSaleNum;
    private TextView leaderName,teamNum;

    private ImageView leaderFlag;

    private TextView customerTitle,customerSaleNum;
    private TextView customerNum,customerSale;

    /**
     * These codes only tag replies in requestJsonObject, so they just need to stay distinct from
     * each other within this fragment.
     */
    private static final int REQUEST_EARNINGS = 1;
    private static final int REQUEST_TEAM_SALES = 2;
    private static final int REQUEST_SALES = 3;
    private static final int REQUEST_TASK_STATIS = 4;
    private static final int REQUEST_CUSTOMER_COUNT = 112;

    /**
     * Must run before initTexts or any reply, since both write into the fields assigned here.
     */
    private void initViews(View view){
        saleLayout = (RelativeLayout) view.findViewById(R.id.rl_team_details_sale);
        bonusNum = (TextView) view.findViewById(R.id.tv_team_details_bonus_num);
        goldText = (NoPaddingTextView) view.findViewById(R.id.tv_team_details_gold);
        totalEarningsText = (TextView) view.findViewById(R.id.tv_team_earn_all);
        balance = (TextView) view.findViewById(R.id.tv_team_balance);

        leftTaskPanel = view.findViewById(R.id.team_task_bonus_left);
        leftTaskTitle = (TextView) leftTaskPanel.findViewById(R.id.tv_team_task_bonus_title);
        leftCompletedTitle = (TextView) leftTaskPanel.findViewById(R.id.tv_team_task_bonus_completed_title);
        leftCompletedNum = (TextView) leftTaskPanel.findViewById(R.id.tv_team_task_bonus_completed_num);
        leftCompletingTitle = (TextView) leftTaskPanel.findViewById(R.id.tv_team_task_bonus_completing_title);
        leftCompletingNum = (TextView) leftTaskPanel.findViewById(R.id.tv_team_task_bonus_completing_num);
        leftTaskFlag = (ImageView) leftTaskPanel.findViewById(R.id.iv_team_task_bonus_flag);

        rightTaskPanel = view.findViewById(R.id.team_task_bonus_right);
        rightTaskTitle = (TextView) rightTaskPanel.findViewById(R.id.tv_team_task_bonus_title);
        rightCompletedTitle = (TextView) rightTaskPanel.findViewById(R.id.tv_team_task_bonus_completed_title);
        rightCompletedNum = (TextView) rightTaskPanel.findViewById(R.id.tv_team_task_bonus_completed_num);
        rightCompletingTitle = (TextView) rightTaskPanel.findViewById(R.id.tv_team_task_bonus_completing_title);
        rightCompletingNum = (TextView) rightTaskPanel.findViewById(R.id.tv_team_task_bonus_completing_num);
        rightTaskFlag = (ImageView) rightTaskPanel.findViewById(R.id.iv_team_task_bonus_flag);

        namePanel = (View) view.findViewById(R.id.team_name_customer_name);
        nameTitle = (TextView) namePanel.findViewById(R.id.tv_name_customer_title);
        nameSaleNum = (TextView) namePanel.findViewById(R.id.tv_name_customer_sale_num);
        leaderName = (TextView) namePanel.findViewById(R.id.tv_team_name_leader_name);
        teamNum = (TextView) namePanel.findViewById(R.id.tv_team_team_num);
        nameBg = (ImageView) namePanel.findViewById(R.id.iv_team_name_customer_bg);
        leaderFlag = (ImageView) namePanel.findViewById(R.id.iv_team_name_leader_flag);

        // The shared sub-layout holds both a name section and a customer section; this panel shows
        // only the name section.
        LinearLayout ll_team_customer = (LinearLayout) namePanel.findViewById(R.id.ll_team_customer);
        LinearLayout ll_team_name = (LinearLayout) namePanel.findViewById(R.id.ll_team_name);
        ll_team_customer.setVisibility(View.GONE);
        ll_team_name.setVisibility(View.VISIBLE);

        customerPanel = (View) view.findViewById(R.id.team_name_customer_customer);
        customerTitle = (TextView) customerPanel.findViewById(R.id.tv_name_customer_title);
        customerSaleNum = (TextView) customerPanel.findViewById(R.id.tv_name_customer_sale_num);
        customerNum = (TextView) customerPanel.findViewById(R.id.tv_team_customer_num);
        customerSale = (TextView) customerPanel.findViewById(R.id.tv_team_customer_sale);
        customerBg = (ImageView) customerPanel.findViewById(R.id.iv_team_name_customer_bg);

        // The customer panel shows the opposite section from the name panel, so the same
        // sub-layout serves both.
        LinearLayout customerLayout = (LinearLayout) customerPanel.findViewById(R.id.ll_team_customer);
        LinearLayout nameLayout = (LinearLayout) customerPanel.findViewById(R.id.ll_team_name);
        customerLayout.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.GONE);

        // The toolbar's notification item is reused as an action with the add icon and its own
        // click listener, and the navigation icon is removed.
        Toolbar toolbar = initToolbar(view, null);
        setToolbarTitle(toolbar, getString(R.string.team_details_team_title));
        setMenuItemVisible(toolbar.getMenu(), R.id.action_notification, true);
        toolbar.getMenu().findItem(R.id.action_notification).setIcon(R.mipmap.store_manager_add);
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(new TeamDetailsMenuItemListener(this));
        toolbar.setNavigationIcon(null);

        // All five clickable areas route to onClick, which tells them apart by view ID.
        saleLayout.setOnClickListener(this);
        rightTaskPanel.setOnClickListener(this);
        customerPanel.setOnClickListener(this);
        leftTaskPanel.setOnClickListener(this);
        namePanel.setOnClickListener(this);
    }

    /**
     * Builds a fresh MenuPermissionManager and reads the TEAM_MENU list on every call, then scans
     * it for an exact match. With an empty list every check fails.
     */
    private boolean hasPermission(String jurisdiction){
        List<String> menuList = new MenuPermissionManager(context).getHomePageMenu("TEAM_MENU");
        for(String menu : menuList){
            if(jurisdiction.equals(menu)){
                return true;
            }
        }
        return false;
    }

    /**
     * Only requests that initNetWork actually started are non-null, so each is checked before
     * cancel(true) is sent.
     */
    @Override
    public void onDestroy() {
        if (customerListRequest != null) {
            customerListRequest.cancel(true);
        }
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
        if (customerListRequest != null) {
            customerListRequest.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * A public no-argument constructor lets the framework re-create the fragment from saved state.
     */
    public TeamDetailsFragment(){}

    /**
     * Sets fixed titles, backgrounds and zero placeholders. requestJsonObject later overwrites the
     * number texts for the panels whose reply arrives with data.
     */
    protected void initTexts(){
        leftTaskFlag.setBackgroundResource(R.mipmap.team_team_bg);
        rightTaskFlag.setBackgroundResource(R.mipmap.team_bonus_bg);
        nameBg.setBackgroundResource(R.mipmap.team_name_bg);
        customerBg.setBackgroundResource(R.mipmap.team_customer_bg);
        leftTaskTitle.setText(getString(R.string.team_details_mine_task));
        leftCompletedTitle.setText(getString(R.string.team_details_completed_title));
        leftCompletingTitle.setText(getString(R.string.team_details_completing_title));
        rightTaskTitle.setText(getString(R.string.team_details_mine_achieve));
        rightCompletedTitle.setText(getString(R.string.team_details_pay_order));
        rightCompletingTitle.setText(getString(R.string.team_details_no_pay_order));
        nameTitle.setText(getString(R.string.team_details_mine_team_name));
        // The label ends in "    0 元", and "0" is passed separately as the substring for the
        // helper, along with the text_color_ff8f28 color. requestJsonObject builds the same shape
        // with the real figure.
        String todaySale = getString(R.string.team_details_today_sale) + "    0 元";
        nameSaleNum.setText(CommonUtils.setTextForeground(todaySale, "0", getResources().getColor(R.color.text_color_ff8f28)));
        customerTitle.setText(getString(R.string.team_details_mine_customer));
        String todayIncrease = getString(R.string.team_details_today_increase) + "    0 人";
        customerSaleNum.setText(CommonUtils.setTextForeground(todayIncrease, "0", getResources().getColor(R.color.text_color_ff8f28)));
    }

    /**
     * Walks the TEAM_MENU list and starts one request per known code, keeping the handle for
     * cancellation. Unknown codes are ignored. A code listed twice would start its request twice,
     * and the second handle would replace the first.
     */
    public void initNetWork(){
        List<String> menuList = new MenuPermissionManager(context).getHomePageMenu("TEAM_MENU");
        for(String menu : menuList){
            switch (menu){
                case "dky_3.0_11":      //我的收益
                    earningsRequest = ApiRequestTask.myEarnings(this, REQUEST_EARNINGS);
                    break;
                case "dky_3.0_12":      //我的团队
                    // The team summary request is skipped when the stored team id is the string
                    // "0", so the name panel keeps its placeholder text.
                    if (!UserPreferences.getTeamId(context).equals("0")) {
                        teamSalesRequest = ApiRequestTask.myTeamSales(this, REQUEST_TEAM_SALES);
                    }
                    break;
                case "dky_3.0_13":      //我的销量
                    salesRequest = ApiRequestTask.mySales(this, REQUEST_SALES);
                    break;
                case "dky_3.0_14":      //我的任务
                    taskStatisRequest = ApiRequestTask.getTaskStatis(this, REQUEST_TASK_STATIS);
                    break;
                case "dky_3.0_16":      //我的客户
                    // The customer request is the only one that also carries the stored user id.
                    customerListRequest = ApiRequestTask.getCustomerMenuData(this, REQUEST_CUSTOMER_COUNT, UserPreferences.getUserUserId(context));
                    break;
            }
        }
    }

    /**
     * Both initTexts and initNetWork touch fields bound in initViews, which is safe here because
     * onCreateView runs before this callback.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        initTexts();
        initNetWork();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each panel is gated by the same code that controls its request in initNetWork. Without that
     * code a toast is shown and nothing opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_team_details_sale:
                if (!hasPermission("dky_3.0_11")) {
                    ToastUtils.toast(context, "您没有权限");
                    return;
                }
                openActivity(TeamMineProfitActivity.class, null);
                break;
            case R.id.team_task_bonus_left:
                if (!hasPermission("dky_3.0_14")) {
                    ToastUtils.toast(context, "您没有权限");
                    return;
                }
                openActivity(TaskManagerActivity.class,null);
                break;
            // Both task panels open TaskManagerActivity. This one adds todaySell=true, while the
            // left panel passes no extras.
            case R.id.team_task_bonus_right:
                if (!hasPermission("dky_3.0_13")) {
                    ToastUtils.toast(context, "您没有权限");
                    return;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("todaySell",true);
                openActivity(TaskManagerActivity.class,bundle1);
                break;
            case R.id.team_name_customer_name:
                if (!hasPermission("dky_3.0_12")) {
                    ToastUtils.toast(context, "您没有权限");
                    return;
                }
                openActivity(TeamMineActivity.class,null);
                break;
            case R.id.team_name_customer_customer:
                if (!hasPermission("dky_3.0_16")) {
                    ToastUtils.toast(context, "您没有权限");
                    return;
                }
                openActivity(CustomerListActivity.class,null);
                break;
        }
    }

    /**
     * Inflates the shared toolbar menu, hides search and shows the notification item with the same
     * add icon used in initViews.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.base_toolbar_menu, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(true).setIcon(R.mipmap.store_manager_add);
    }

    /**
     * Inflated with attachToRoot false, because the framework attaches the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.team_details_activity, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void Error(String message, int requestCode) {

    }

    /**
     * Parses each reply with a new Gson into the response class for its request code and writes
     * the values into the matching panel. A reply whose object or data is null leaves that panel
     * unchanged, and unmatched codes are ignored.
     */
    @Override
    public void requestJsonObject(String response, int requestCode) {
        Gson gson = new Gson();
        switch (requestCode) {
            case REQUEST_EARNINGS:    //我的收益
                GoldRankResponse goldRank = gson.fromJson(response, GoldRankResponse.class);
                if (goldRank != null && goldRank.data != null) {
                    GoldRankResponse.GoldRank content = goldRank.data;
                    // Concatenating with "" turns each value into a String, so setText receives
                    // text whatever the field's type.
                    bonusNum.setText(content.goldRank + "");
                    goldText.setText(content.todayEarnings + "");
                    totalEarningsText.setText(content.totalEarnings + "");
                    balance.setText(content.surplusGold + "");
                }
                break;
            case REQUEST_TEAM_SALES:        //团队名称
                TeamResponse response1 = gson.fromJson(response, TeamResponse.class);
                if (response1 != null && response1.data != null) {
                    TeamResponse.TeamSummary summary = response1.data;
                    nameTitle.setText(summary.teamName);
                    // For todaySales of 120, the label gets "    120  元" appended and "120" is
                    // passed as the substring for the helper, mirroring the placeholder built in
                    // initTexts.
                    String todaySale = getString(R.string.team_details_today_sale) + "    " + summary.todaySales + "  元";
                    nameSaleNum.setText(CommonUtils.setTextForeground(todaySale, summary.todaySales + "", getResources().getColor(R.color.text_color_ff8f28)));
                    if(summary.teamLeader != null){
                        // When the stored user name equals the leader name, the leader is
                        // displayed as "我". The reply object is changed in place before display.
                        if(UserPreferences.getUserUserName(context) != null && UserPreferences.getUserUserName(context).equals(summary.teamLeader)){
                            summary.teamLeader = "我";
                        }
                    }
                    leaderName.setText("队长：" + summary.teamLeader);
                    teamNum.setText("队伍人数：" + summary.teamNums + "  人");
                    // The leader flag is made visible for any team reply that has data, whoever
                    // the leader is.
                    leaderFlag.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_SALES:             //销售情况
                OrderStatsResponse response2 = gson.fromJson(response, OrderStatsResponse.class);
                if (response2 != null && response2.data != null) {
                    OrderStatsResponse.OrderStats orderStats = response2.data;
                    // Paid and unpaid order counts fill the right task panel, each followed by the
                    // "个" unit.
                    rightCompletedNum.setText(orderStats.payOrders+"  个");
                    rightCompletingNum.setText(orderStats.unPayOrders+"  个");
                }
                break;
            case REQUEST_TASK_STATIS:       //任务完成情况
                TaskSummaryResponse response3 = gson.fromJson(response, TaskSummaryResponse.class);
                if (response3 != null && response3.data != null) {
                    TaskSummaryResponse.TaskSummary orderStats = response3.data;
                    // allFinishTaskNums fills the completed line and haveTaskNums the in-progress
                    // line of the left task panel.
                    leftCompletedNum.setText(orderStats.allFinishTaskNums + "  个");
                    leftCompletingNum.setText(orderStats.haveTaskNums + "  个");
                }
                break;
            case REQUEST_CUSTOMER_COUNT:        //我的客户
                UserCountResponse userCountResponse = gson.fromJson(response, UserCountResponse.class);
                if (userCountResponse != null && userCountResponse.data != null) {
                // userNumToday feeds the highlighted daily-increase label in the same way as the
                // team sales label, and userTotal fills the total. userPaidToday goes through
                // CommonUtils.formatSt and then formatMoneyStr before "元" is appended.
                String todayIncrease = getString(R.string.team_details_today_increase) + "    " + userCountResponse.data.userNumToday + "  人";
                customerSaleNum.setText(CommonUtils.setTextForeground(todayIncrease, userCountResponse.data.userNumToday+"", getResources().getColor(R.color.text_color_ff8f28)));
                customerNum.setText(userCountResponse.data.userTotal+" 人");
                customerSale.setText(CommonUtils.formatMoneyStr(CommonUtils.formatSt(userCountResponse.data.userPaidToday + "")) + " 元");
                }
                break;
        }
    }
}
