/*
 * Drives the store home screen: a header pager with three identical stat pages, a flipper of
 * recent tasks and a short list of store news, plus shortcut buttons that open other activities or
 * pass a key to the host through MainCallback. onCreateView binds the toolbar and views, then
 * onActivityCreated sets the date, builds the pager and list, fires the totals request and starts
 * a PeriodicTaskController with this fragment as its listener. Every network reply arrives in
 * requestJsonObject and is routed by request code, and OnScheduleResult re-requests the task and
 * news data. Visibility changes pause and resume both the flipper animation and the controller.
 */
package com.veltavel.microPos.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.CaptureActivity;
import com.veltavel.microPos.Activity.StoreCouponActivity;
import com.veltavel.microPos.Activity.StoreDyMoreActivity;
import com.veltavel.microPos.Activity.StoreMemberInputMoneyActivity;
import com.veltavel.microPos.Activity.StoreSendVipActivity;
import com.veltavel.microPos.Activity.StoreVipPondActivity;
import com.veltavel.microPos.Adapter.StoreAdapter;
import com.veltavel.microPos.Adapter.ViewPagerAdapter;
import com.veltavel.microPos.Animation.DepthPageTransformer;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateTimeUtils;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.PeriodicTaskController;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Utils.ViewPagerScroller;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ViewTreeUtils;
import com.veltavel.microPos.Widget.CustomViewPager;
import com.veltavel.microPos.Widget.TimerViewFlipper;
import com.veltavel.microPos.callback.MainCallback;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.callback.ScheduleResultListener;
import com.veltavel.microPos.entity.order.DashboardResponse;
import com.veltavel.microPos.entity.order.NoticeResponse;
import com.veltavel.microPos.entity.order.TaskLogResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class StoreFragment extends BaseFragment implements View.OnClickListener, RequestCallback, ScheduleResultListener {
    private static final long refreshIntervalMillis = 30000;

    /**
     * Request codes route replies in requestJsonObject, so the three values must stay distinct.
     */
    private static final int totalRequestCode = 1;
    private static final int taskRequestCode = 100;
    private static final int dynamicRequestCode = 102;

    private View rootView;

    /**
     * Three header pages built by initViewPager; setCalendarData writes into all of them, while
     * setListener wires the shortcuts of only one.
     */
    ArrayList<View> headerViews;

    private TextView headTimeText;
    private ListView dynamicListView;

    private ImageView clubCardImage;
    private ImageView clubPondImage;

    private RelativeLayout listMoreLayout;

    private StoreAdapter dynamicAdapter;
    /**
     * Set in onActivityCreated before the first getStoreTotal call, which sends it; until then it
     * is null.
     */
    private String currentDate;// 当前日期

    RelativeLayout navigationDrawer;

    DrawerLayout drawerLayout;

    private Gson gson;
    private Toolbar toolbar;

    /**
     * Set in onAttach by casting the host activity, so the host must implement MainCallback or the
     * cast throws.
     */
    private MainCallback mainCallback;// 主页面中的一些点击事件回调

    private NoDataLayoutHelper noDataHelper;

    /**
     * Created in onActivityCreated with this fragment as its listener; onPause, onResume,
     * onHiddenChanged and onDestroy forward to it.
     */
    private PeriodicTaskController lifecycleHelper;

    /**
     * Kept so onDestroy can cancel any request still running.
     */
    private ApiRequestTask totalTask;
    private ApiRequestTask dynamicTask;
    private ApiRequestTask taskDetailsTask;

    TimerViewFlipper taskFlipper;
    LinearLayout taskParent;

    /**
     * Builds one flipper item from a task log entry. The view is inflated against taskFlipper for
     * its layout params but not attached, so the caller must add it. taskType is first mapped to
     * an index and the index to an icon: for example "2" gives 1 and the member icon, while any
     * other string gives -1 and leaves the icon background as the layout defines it.
     */
    View createTaskView(TaskLogResponse.TaskLog taskData) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.rool_store_task, taskFlipper, false);

        ImageView iconView = (ImageView) rootView.findViewById(R.id.iv_store_task_type);
        TextView tv_store_task_content = (TextView) rootView.findViewById(R.id.tv_store_task_content);
        TextView tv_store_task_time = (TextView) rootView.findViewById(R.id.tv_store_task_time);

        String taskType = taskData.taskType;
        int taskIndex;
        switch (taskType) {
            case "1":
                taskIndex = 0;
                break;
            case "2":
                taskIndex = 1;
                break;
            case "3":
                taskIndex = 2;
                break;
            default:
                taskIndex = -1;
        }

        switch (taskIndex) {
            case 0:
                iconView.setBackgroundResource(R.mipmap.report_store_sell);
                break;
            case 1:
                iconView.setBackgroundResource(R.mipmap.report_store_member);
                break;
            case 2:
                iconView.setBackgroundResource(R.mipmap.store_recruitment);
                break;

        }

        tv_store_task_content.setText(taskData.desc);
        tv_store_task_time.setText(DateTimeUtils.date2CurrentDistance(taskData.time));

        return rootView;

    }

    private void initNavigationDrawer() {
        // The drawer is looked up in the host activity, not in this fragment's view, so the
        // activity's layout must already be in place.
        navigationDrawer = (RelativeLayout) getActivity().findViewById(R.id.ll_navigation_drawer);
        ViewTreeUtils.setViewTree(navigationDrawer, context);
    }

    /**
     * Binds the main view's widgets and routes their clicks to onClick; the club card's click
     * listener is set later, in onActivityCreated.
     */
    private void initViews(View view) {
        clubCardImage = (ImageView) view.findViewById(R.id.store_club_card);
        clubCardImage.setFocusable(true);
        clubCardImage.setFocusableInTouchMode(true);
        clubCardImage.requestFocus();
        headTimeText = (TextView) view.findViewById(R.id.store_head_Time);
        dynamicListView = (ListView) view.findViewById(R.id.store_myListView);
        clubPondImage = (ImageView) view.findViewById(R.id.store_club_pond);

        View clubCouponImage = view.findViewById(R.id.store_club_coupon);
        clubCouponImage.setOnClickListener(this);
        View clubScanImage = view.findViewById(R.id.store_club_richscan);
        clubScanImage.setOnClickListener(this);
        View clubCollectImage = view.findViewById(R.id.store_club_collect);
        clubCollectImage.setOnClickListener(this);
        clubPondImage.setOnClickListener(this);
        // 查看更多
        listMoreLayout = (RelativeLayout) view.findViewById(R.id.rl_store_listmore);
        listMoreLayout.setOnClickListener(this);
        taskFlipper = (TimerViewFlipper) view.findViewById(R.id.flipper);
        taskParent = (LinearLayout) view.findViewById(R.id.ll_store_task_parent);
        // A tap anywhere on the flipper reaches onClick as the task entry.
        taskFlipper.setOnClickListener(this);
    }

    /**
     * 商店动态
     */
    private void loadStoreDynamic() {
        // The reply arrives in requestJsonObject under dynamicRequestCode.
        dynamicTask = ApiRequestTask.getStoreDynamicData(this, dynamicRequestCode, 1, 5);
    }

    /**
     * Builds three header pages from one layout, each with its own refresh time and refresh
     * listener, then hands them to the pager. Only the first page gets its shortcut buttons wired
     * here; PageChangeListener is given this fragment for later page changes.
     */
    private void initViewPager(View view) {
        CustomViewPager viewPager = (CustomViewPager) view.findViewById(R.id.store_viewpager);
        viewPager.setNoScroll(true);

        headerViews = new ArrayList<View>();
        for (int i = 0; i < 3; i++) {
            View headview = LayoutInflater.from(context).inflate(R.layout.store_fragment_ryheader, null);
            setDataHeadView(headview, viewPager);
            headerViews.add(headview);
        }
        // 对viewpage进行适配
        ViewPagerAdapter myViewPagerAdapter = new ViewPagerAdapter(headerViews);
        viewPager.setAdapter(myViewPagerAdapter);

        new ViewPagerScroller(context).initViewPagerScroll(viewPager);
        // 设置动画
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        setListener(headerViews.get(0));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public void Error(String msg, int requestCode) {
        ToastUtils.toast(context, msg);
        progressDialog.dismiss();
    }

    @Override
    public void OnScheduleResult() {
        loadStoreDynamic();
        getStoreTask();
    }

    public void getCalendarData() {
        getStoreTotal();
    }

    public void getStoreTask() {
        taskDetailsTask = ApiRequestTask.getStoreTaskDetails(this, taskRequestCode);
    }

    public void getStoreTotal() {
        // 当前日期
        this.totalTask = ApiRequestTask.getStoreTotal(this, totalRequestCode, currentDate);
    }

    /**
     * Startup load: shows the progress dialog, which the first reply or error dismisses, and
     * requests only the totals.
     */
    public void initNetData() {
        progressDialog.show();
        getStoreTotal();
    }

    /**
     * Sets up the toolbar from saved user data: the store name as title (an empty string if none),
     * the notification action made visible with its own listener, and the employee logo loaded
     * into the toolbar. It also reaches into the host activity for the drawer layout.
     */
    public void initToolBar(View view) {
        toolbar = initToolbar(view, null);
        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.main_drawerlayout);
        toolbar.setNavigationOnClickListener(new StoreDrawerClickListener(this));
        String userStoreName = UserPreferences.getUserStoreName(context);
        setToolbarTitle(toolbar, StringUtils.isEmpty(userStoreName) ? "" : userStoreName);
        setMenuItemVisible(toolbar.getMenu(), R.id.action_notification, true);
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(new StoreRankingMenuItemListener(this));

        // logo
        ImageLoaderUtils.loadImgBitmap(UserPreferences.getUserEmployeeLogo(context), context, toolbar);

        View viewById = view.findViewById(R.id.iv_title_bar_hine);
        viewById.setVisibility(View.VISIBLE);

    }

    /**
     * Reloads the toolbar image; skipped before onCreateView has set toolbar, or when the URL is
     * empty.
     */
    public void notifyNavIcon(String imageUrl) {
        if (toolbar == null || StringUtils.isEmpty(imageUrl)) {
            return;
        }

        ImageLoaderUtils.loadImgBitmap(imageUrl, context, toolbar);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // gson and currentDate must be ready before initNetData below: the totals request sends
        // currentDate and its reply is parsed with gson.
        gson = new Gson();
        currentDate = DateTimeUtils.timeFormat(System.currentTimeMillis());
        initNavigationDrawer();
        initViewPager(rootView);
        headTimeText.setText(DateTimeUtils.getTodayTime(context));
        clubCardImage.setOnClickListener(this);
        dynamicAdapter = new StoreAdapter(context, new ArrayList<>());
        dynamicListView.setAdapter(dynamicAdapter);

        initNetData();

        // 列表没有数据时的布局
        noDataHelper = new NoDataLayoutHelper(getActivity(), rootView);
        // Starts in the same state an empty news reply sets, until a non-empty reply switches it.
        noDataHelper.setNotDataLayout(true, true);

        // Started last, once the views and the adapter that its callbacks lead to exist.
        lifecycleHelper = new PeriodicTaskController(this);
        lifecycleHelper.onCreate();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainCallback = (MainCallback) activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_store_vip:// 开卡
            case R.id.store_club_card:
                openActivity(StoreSendVipActivity.class, null);
                break;
            case R.id.ll_store_code:
            case R.id.store_club_richscan:
                openActivity(CaptureActivity.class, null);
                break;
            case R.id.ll_store_money:// 收钱
            case R.id.store_club_collect:
                openActivity(StoreMemberInputMoneyActivity.class, null);
                break;
            case R.id.tv_store_task:// 待办任务
                if (mainCallback != null) {
                    mainCallback.mainCallBack("dky_3.0_4");
                }
                break;
            case R.id.tv_store_order:
                if (mainCallback != null) {
                    mainCallback.mainCallBack("dky_3.0_3");
                }
                break;
            case R.id.store_club_pond:// 会员池
                openActivity(StoreVipPondActivity.class, null);
                break;
            case R.id.store_club_coupon:// 优惠券
                openActivity(StoreCouponActivity.class, null);
                break;
            case R.id.flipper:// 任务
                if (mainCallback != null) {
                    mainCallback.mainCallBack("dky_3.0_4");
                }
                break;
            case R.id.rl_store_listmore:// 查看更多
                openActivity(StoreDyMoreActivity.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.store_fragment_main, null);
        initToolBar(rootView);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (taskDetailsTask != null) {
            taskDetailsTask.cancel(true);
        }
        if (dynamicTask != null) {
            dynamicTask.cancel(true);
        }
        if (totalTask != null) {
            totalTask.cancel(true);
        }

        lifecycleHelper.onDestroy();
    }

    /**
     * 添加监听避免当fragment对用户不可见时还在更新数据
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing pair the flipper animation and the controller the same way onPause
        // and onResume do.
        if (hidden) {
            taskFlipper.setStopAnim();
            lifecycleHelper.onPause();
        } else {
            taskFlipper.setStartAnim();
            lifecycleHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        taskFlipper.setStopAnim();
        lifecycleHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        taskFlipper.setStartAnim();
        lifecycleHelper.onResume();
    }

    @Override
    public void requestJsonObject(String result, int reqcode) {
        progressDialog.dismiss();
        switch (reqcode) {
            case totalRequestCode:
                DashboardResponse totalResponse = gson.fromJson(result, DashboardResponse.class);
                // Header stats are written only when data is present and the code is SUCCESS;
                // otherwise the old values stay.
                if (totalResponse.data != null && totalResponse.code == ResultCodes.SUCCESS) {
                    setCalendarData(headerViews, totalResponse);
                }
                break;
            case taskRequestCode:
                TaskLogResponse taskResponse = gson.fromJson(result, TaskLogResponse.class);
                // A non-empty task list clears the flipper now and adds the new items one second
                // later through StoreAddViewsRunnable; an empty list hides the whole task section;
                // a null parse changes nothing.
                if (taskResponse != null && taskResponse.data != null && taskResponse.data.size() > 0) {
                    taskFlipper.removeAllViews();

                    new Handler().postDelayed(new StoreAddViewsRunnable(this, taskResponse.data), 1000);

                } else if (taskResponse != null) {
                    taskParent.setVisibility(View.GONE);
                }
                break;
            case dynamicRequestCode:
                NoticeResponse noticeResponse = gson.fromJson(result, NoticeResponse.class);

                // Non-empty news fills the adapter and switches the no-data layout off, an empty
                // list switches it on, and a null parse leaves both unchanged.
                if (noticeResponse != null && noticeResponse.data != null && noticeResponse.data.size() != 0) {
                    dynamicAdapter.notifyStoreData(noticeResponse.data);
                    noDataHelper.setNotDataLayout(false, true);
                } else if (noticeResponse != null) {
                    noDataHelper.setNotDataLayout(true, true);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Writes the same stats into every header page, so whichever page is showing matches; the four
     * count fields get the unit suffix 个 appended.
     */
    public void setCalendarData(ArrayList<View> headerViews, DashboardResponse totalResponse) {
        DashboardResponse.DashboardStats data = totalResponse.data;
        for (View headerView : headerViews) {
            TextView tv_recruit_member = (TextView) headerView.findViewById(R.id.tv_recruit_member);
            tv_recruit_member.setText(data.customerNums);

            TextView tv_scan_code = (TextView) headerView.findViewById(R.id.tv_scan_code);
            tv_scan_code.setText(data.couponNums);

            TextView tv_line_register = (TextView) headerView.findViewById(R.id.tv_line_register);
            tv_line_register.setText(data.posOrderAmount);

            TextView tv_completed = (TextView) headerView.findViewById(R.id.tv_completed);
            tv_completed.setText(data.finishTaskNums + "个");

            TextView tv_complted_proceed = (TextView) headerView.findViewById(R.id.tv_complted_proceed);
            tv_complted_proceed.setText(data.haveTaskNums + "个");

            TextView tv_outDate = (TextView) headerView.findViewById(R.id.tv_outDate);
            tv_outDate.setText(data.backOrderNums + "个");

            TextView tv_outDate_proceed = (TextView) headerView.findViewById(R.id.tv_outDate_proceed);
            tv_outDate_proceed.setText(data.payOrderNums + "个");
        }

    }

    /**
     * Stamps a page's refresh time when it is built and gives its refresh button a listener
     * holding this fragment, the pager and that page's time text.
     */
    public void setDataHeadView(View headView, final ViewPager viewPager) {
        final TextView refreshTimeText = (TextView) headView.findViewById(R.id.lv_store_refresh_time);
        // 设置刷新时间
        refreshTimeText.setText(DateTimeUtils.getRefreshTime(context));

        LinearLayout dataRefresh = (LinearLayout) headView.findViewById(R.id.lv_store_refresh);
        dataRefresh.setOnClickListener(new StoreCalendarClickListener(this, viewPager, refreshTimeText));
    }

    /**
     * Makes the shortcut buttons clickable on the given page only and clears the listeners on
     * every other page, so exactly one page answers taps. Pages are matched by identity, so a view
     * not in headerViews leaves every page cleared.
     */
    public void setListener(View view) {
        for (View headerView_switch : headerViews) {
            if (view == headerView_switch) {
                headerView_switch.findViewById(R.id.ll_store_vip).setOnClickListener(this);
                headerView_switch.findViewById(R.id.ll_store_code).setOnClickListener(this);
                headerView_switch.findViewById(R.id.ll_store_money).setOnClickListener(this);
                headerView_switch.findViewById(R.id.tv_store_task).setOnClickListener(this);
                headerView_switch.findViewById(R.id.tv_store_order).setOnClickListener(this);
            } else {
                headerView_switch.findViewById(R.id.ll_store_vip).setOnClickListener(null);
                headerView_switch.findViewById(R.id.ll_store_code).setOnClickListener(null);
                headerView_switch.findViewById(R.id.ll_store_money).setOnClickListener(null);
                headerView_switch.findViewById(R.id.ll_store_task).setOnClickListener(null);
                headerView_switch.findViewById(R.id.tv_store_task).setOnClickListener(null);
                headerView_switch.findViewById(R.id.tv_store_order).setOnClickListener(null);
            }
        }
    }

    /**
     * Switches the pager page, animated when smoothScroll is true.
     */
    public void setPagerCurrent(ViewPager viewPager, int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }
}
