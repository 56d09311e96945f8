/*
 * Runs a report filter screen where the user picks a time range (today, last 7 days, last 30 days,
 * or a custom start and end) and a set of stores, then returns that choice to the caller. initData
 * first reads the last saved filter from UserPreferences and restores the buttons from it.
 * loadData then requests the first page of stores, and requestJsonObject merges each page into
 * storeList for the StoreChooseAdapter. Stopping a scroll at the bottom or top calls loadmore or
 * headRefrash, which change pageIndex and request again. Clicks and adapter callbacks edit
 * currentFilter, which the save button writes to preferences and returns as a result extra.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.StoreChooseAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateTimeUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.model.report2.ReportFilter;
import com.veltavel.microPos.model.report2.StoreListResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.callback.FilterCountListener;
import com.veltavel.microPos.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表筛选
 */
public class RptFilterActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        RequestCallback, FilterCountListener {

    /**
     * Request codes passed to DateTimeUtils.chooseDisTime, one for the start picker and one for
     * the end picker.
     */
    private int startPickCode = 1; // 日历控件的requestCode
    private int endPickCode = 2; // 日历控件的requestCode
    private int colorBlack; // 默认字体颜色

    /**
     * Time range codes stored in ReportFilter.timeType and saved as JSON. restoreFilterState and
     * the save branch compare against these exact values, so changing them would stop filters
     * saved earlier from restoring. A timeType of 0 matches none of them and highlights no preset.
     */
    private int timeToday = 1; // 今天
    private int timeSeven = 2; // 最近7天
    private int timeThirty = 3; // 最近30天
    private int timeCustom = 4; // 自定义时间

    private View footerView; // 底部View
    private View headerView; // 顶部View
    private ListView listView;

    private RelativeLayout todayButton; // 今天按钮
    private RelativeLayout sevenDayButton; // 最近7天按钮
    private RelativeLayout thirtyDayButton; // 最近30天按钮
    private TextView todayText; // 今天文本
    private TextView sevenDayText; // 最近7天文本
    private TextView thirtyDayText; // 最近30天文本

    private TextView startTimeText; // 开始时间文本
    private RelativeLayout startTimeLayout; // 开始时间button
    private TextView endTimeText; // 结束时间文本
    private RelativeLayout endTimeLayout; // 结束时间button

    private TextView chooseCountText; // 已选门店数量
    private TextView resetText; // 重置按钮
    private RelativeLayout allChooseLayout; // 全选按钮
    private ImageView allChooseImage; // 全选显示图标
    private TextView allChooseText; // 全选文本

    EditText searchEdit; // 输入框
    private TextView searchButton; // 搜索按钮

    /**
     * storeList holds every page loaded so far and is what the adapter shows. pageStores holds
     * only the latest response page, and loadmore uses its size to decide whether another page may
     * exist.
     */
    private List<StoreListResponse.StoreItem> storeList;// 门店列表
    private List<StoreListResponse.StoreItem> pageStores; // 每页返回的数据集合（10条）

    StoreChooseAdapter adapter;

    /**
     * pageIndex starts at firstPage. loadmore raises it, headRefrash resets it, and Error lowers
     * it again after a failed load-more.
     */
    private final int firstPage = 1;
    private final int pageSize = 10;
    int pageIndex = 1; // 默认为开始加载的页
    private final int initialPage = 1; // 列表的初始页
    private int totalRows; // 总的记录数
    /**
     * Each flag is set false when a refresh or load-more starts. Each method checks both flags, so
     * neither action can start while the other is running.
     */
    boolean canRefresh = true; // 能否刷新
    boolean canLoadMore = true; // 能否加载更多
    private final int refreshMode = 1;
    private final int emptyState = 0;
    /**
     * Sent with every page request, so refresh and load-more pages use the same keyword.
     */
    String searchKeyword = ""; // 搜索关键字

    /**
     * Format string with one integer placeholder, filled with the number of chosen stores.
     */
    private String chooseFormat; // 已选门店显示数量
    private boolean allChosen = false; // 是否全选

    /**
     * currentFilter is the working copy that clicks and adapter callbacks edit. savedFilter is
     * parsed from preferences. When it exists, restoreFilterState makes it the currentFilter
     * object itself, so later edits change that same object.
     */
    private ReportFilter currentFilter;
    ReportFilter savedFilter; // 上次保存的数据

    private TextView headerTimeText; // 头部刷新的时间控件

    private NoDataLayoutHelper noDataHelper;
    /**
     * Kept so onDestroy can cancel the latest request. Each call to getStoreQueryList replaces the
     * reference.
     */
    private ApiRequestTask storeQueryTask;
    private final int defaultState = 1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.report_filter_main);
    }

    @Override
    protected void initViews() {
        setupToolbar();
        todayButton = (RelativeLayout) findViewById(R.id.report_filter_today);
        sevenDayButton = (RelativeLayout) findViewById(R.id.report_filter_seven);
        thirtyDayButton = (RelativeLayout) findViewById(R.id.report_filter_thiry);

        todayButton.setOnClickListener(this);
        sevenDayButton.setOnClickListener(this);
        thirtyDayButton.setOnClickListener(this);

        todayText = (TextView) findViewById(R.id.tv_filter_todaytext);
        sevenDayText = (TextView) findViewById(R.id.tv_filter_seventext);
        thirtyDayText = (TextView) findViewById(R.id.tv_fileter_thiryth);

        listView = (ListView) findViewById(R.id.mic_listview);

        // Header and footer are inflated without a parent and added here, before initData sets the
        // adapter, as older ListView versions require. Their inner layouts start hidden and are
        // shown only by headRefrash and loadmore.
        footerView = LayoutInflater.from(context).inflate(R.layout.pull_loadmore_main, null);
        headerView = LayoutInflater.from(context).inflate(R.layout.rptfilter_refrash_main, null);
        headerTimeText = (TextView) headerView.findViewById(R.id.load_more_time);

        // Scroll state changes drive refresh and paging through onScrollStateChanged.
        listView.setOnScrollListener(this);
        listView.addFooterView(footerView);
        listView.addHeaderView(headerView);

        // headerLayout and footerLayout are fields declared further down, next to headRefrash and
        // loadmore.
        headerLayout = (LinearLayout) headerView.findViewById(R.id.header_linearlayout);
        headerLayout.setVisibility(View.GONE);

        footerLayout = (LinearLayout) footerView.findViewById(R.id.footer_linearlayout);
        footerLayout.setVisibility(View.GONE);

        chooseCountText = (TextView) findViewById(R.id.tv_report_filter_choose);
        resetText = (TextView) findViewById(R.id.tv_report_filter_reset);
        resetText.setOnClickListener(this);

        // 全选
        allChooseLayout = (RelativeLayout) findViewById(R.id.rl_report_allchoose);
        allChooseImage = (ImageView) findViewById(R.id.img_report_all_choose);
        allChooseLayout.setOnClickListener(this);
        allChooseText = (TextView) findViewById(R.id.tv_report_allchoose);

        // 自定义时间
        startTimeText = (TextView) findViewById(R.id.tv_time_start);
        startTimeLayout = (RelativeLayout) findViewById(R.id.rl_time_start);
        startTimeLayout.setOnClickListener(this);
        endTimeText = (TextView) findViewById(R.id.tv_time_end);
        endTimeLayout = (RelativeLayout) findViewById(R.id.rl_time_end);
        endTimeLayout.setOnClickListener(this);

        searchEdit = (EditText) findViewById(R.id.et_toolbar_search);
        // Search input is handled by separate listener classes that receive this activity.
        searchEdit.setOnEditorActionListener(new RptFilterEditorActionListener(this));
        searchButton = (TextView) findViewById(R.id.tv_filter_search);
        searchButton.setOnClickListener(new RptFilterSearchClickListener(this));

    }

    /**
     * Failure callback for store queries. It is also reached for a failed refresh, where pageIndex
     * is already firstPage and stays there.
     */
    @Override
    public void Error(String messgage, int which) {
        // A failed load-more returns to the last loaded page so the same page is requested again.
        if (pageIndex > firstPage) {
            pageIndex--;
        }
        ToastUtils.toast(context, messgage);
    }

    // 初始化页面的顶部工具栏
    private void setupToolbar() {
        // The cancel and save labels in the toolbar are both shown and routed to onClick, where
        // their ids lead to finish or to save-and-finish.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbarTitle(toolbar,
                ResourceUtils.getStringResources(context, R.string.report_filter_title));

        TextView filter_cancel = (TextView) toolbar
                .findViewById(R.id.tv_report_filter_cancel);
        filter_cancel.setVisibility(View.VISIBLE);
        filter_cancel.setOnClickListener(this);

        // The same local variable is reused for the save label, whose id selects the save branch
        // in onClick.
        filter_cancel = (TextView) toolbar.findViewById(R.id.tv_report_filter_title);
        filter_cancel.setVisibility(View.VISIBLE);
        filter_cancel.setOnClickListener(this);

        View line = findViewById(R.id.toolbar_line);
        line.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        // Order matters here. currentFilter, colorBlack and chooseFormat must exist before
        // restoreFilterState uses them. Restoring happens before the adapter exists, so
        // restoreFilterState only touches views and filter fields.
        noDataHelper = new NoDataLayoutHelper(this);
        currentFilter = new ReportFilter();
        colorBlack = ResourceUtils.getColorResources(context,
                R.color.text_color_black);
        chooseFormat = ResourceUtils.getStringResources(context,
                R.string.report_filter_choose);

        loadFilterData();
        restoreFilterState();

        // The activity is passed as the adapter's second argument. It implements
        // FilterCountListener, whose onFilterCount handles selection changes.
        adapter = new StoreChooseAdapter(context, this);
        listView.setAdapter(adapter);

    }

    @Override
    protected void loadData() {
        // Requests the page held in pageIndex, which is firstPage on first load.
        getStoreQueryList();
    }

    /**
     * 获取门店列表
     */
    public void getStoreQueryList() {

        // Starts a query for one page with this activity as the callback. Results arrive in
        // requestJsonObject, and failures arrive in Error.
        storeQueryTask = ApiRequestTask.getStoreQueryList(this, defaultState, pageIndex, pageSize, searchKeyword);
    }

    /**
     * 下拉刷新
     */
    LinearLayout headerLayout;

    /**
     * Runs only when neither a load-more nor another refresh is in progress. It shows the header
     * with the current time and resets pageIndex, so requestJsonObject replaces the list instead
     * of appending. It also posts RptFilterHideTopRunnable to run 1500 ms later.
     */
    public void headRefrash() {
        if (canLoadMore) {
            if (canRefresh) {
                canRefresh = false;
                headerLayout.setVisibility(View.VISIBLE);
                headerTimeText.setText(getFormatData(R.string.not_data_refrash,
                        DateTimeUtils.getReportDataTime()));
                // Reset before the request so the response is handled as the first page.
                pageIndex = firstPage;
                getStoreQueryList();
                new Handler().postDelayed(new RptFilterHideTopRunnable(this),
                        1500);
            }

        }
    }

    /**
     * 加载更多
     */
    LinearLayout footerLayout;

    public void loadmore() {

        /*
        * 列表为空，或已加载的数据不少于一页时，才请求下一页
        */
        if (canRefresh) {
            // Compares the last page returned with pageSize. A short or empty last page stops
            // paging, and a full page allows another request.
            if (storeList == null || (pageStores != null && pageStores.size() >= pageSize)) {
                if (canLoadMore) {
                    canLoadMore = false;
                    footerLayout.setVisibility(View.VISIBLE);
                    // pageIndex is raised before the request, and Error lowers it again on
                    // failure. Example: page 1 returns 10 stores, so pageIndex becomes 2. If page
                    // 2 returns 4, the next call stops because 4 < 10. While storeList is still
                    // null, for instance after an empty first page, the request goes ahead
                    // whatever pageStores holds.
                    pageIndex++;
                    getStoreQueryList();
                    new Handler().postDelayed(
                            new RptFilterHideBottomRunnable(this), 1500);
                }
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Each branch keeps currentFilter in step with what is on screen. Presets and custom date
        // fields clear each other's highlight.
        switch (v.getId()) {
        // 关闭筛选页面
        case R.id.tv_report_filter_cancel:
            finish();
            break;
        // 今天
        case R.id.report_filter_today:
            // Picking a preset empties the custom start and end texts, so a preset and custom
            // dates are not shown together.
            cleanStartAndEndTtime();
            chooseBgTime(R.id.report_filter_today);
            currentFilter.timeType = timeToday;
            break;
        // 最近7天
        case R.id.report_filter_seven:
            cleanStartAndEndTtime();
            chooseBgTime(R.id.report_filter_seven);
            currentFilter.timeType = timeSeven;
            break;
        // 最近30天
        case R.id.report_filter_thiry:
            cleanStartAndEndTtime();
            chooseBgTime(R.id.report_filter_thiry);
            currentFilter.timeType = timeThirty;
            break;
        // 自定义开始时间
        case R.id.rl_time_start:
            // Touching either date field switches to timeCustom at once, even before a date is
            // chosen. The save branch checks both texts later.
            currentFilter.timeType = timeCustom;
            cleanDateTimeSeven();
            startTimeLayout
                    .setBackgroundResource(R.drawable.report_filter_textview_left);
            DateTimeUtils.chooseDisTime(startTimeText, context,
                    startTimeLayout, startPickCode);
            break;
        // 自定义结束时间
        case R.id.rl_time_end:
            currentFilter.timeType = timeCustom;
            cleanDateTimeSeven();
            endTimeLayout
                    .setBackgroundResource(R.drawable.report_filter_textview_right);
            DateTimeUtils
                    .chooseDisTime(endTimeText, context, endTimeLayout, endPickCode);
            break;
        // 全选
        case R.id.rl_report_allchoose:

            // Toggles select-all. Turning it off clears the adapter's individual choices, storeIds
            // and storeSize. Turning it on leaves storeIds empty because chooseAll stands for
            // every store, and storeSize is set to totalRows only at save time.
            if (allChosen) {
                allChosen = false;
                allChooseText.setTextColor(colorBlack);
                allChooseImage
                        .setBackgroundResource(R.mipmap.choose_normal);
                chooseCountText.setText(String.format(chooseFormat, 0));
                adapter.setchooseAll(false);
                adapter.cleanChooseArray();
                adapter.notifyDataSetChanged();

                currentFilter.storeIds = "";
                currentFilter.storeSize = 0;
                currentFilter.chooseAll = false;
            } else {
                allChosen = true;
                allChooseText
                        .setTextColor(ResourceUtils.getColorResources(context,
                                R.color.color_0b9fff));
                allChooseImage
                        .setBackgroundResource(R.mipmap.check_box);
                chooseCountText.setText(ResourceUtils.getStringResources(context,
                        R.string.report_filter_chooseall));

                adapter.setchooseAll(true);
                adapter.notifyDataSetChanged();

                currentFilter.storeIds = ""; // 不需要传id集合
                currentFilter.chooseAll = true;
            }

            break;
        // 重置
        case R.id.tv_report_filter_reset:
            resetFilter();
            break;
        // 保存并关闭筛选页面
        case R.id.tv_report_filter_title:
            // 验证日期
            if (currentFilter.timeType == timeCustom) {
                // A custom range needs both texts. If either is empty, a toast is shown and
                // currentFilter keeps the start and end it already held, which the successState
                // check below then uses.
                String startTime = startTimeText.getText().toString().trim();
                String endTime = endTimeText.getText().toString().trim();
                if(!startTime.equals("")&&!endTime.equals("")){
                    currentFilter.startTime = startTime;
                    currentFilter.endTime = endTime;
                }else{
                    ToastUtils.toast(context,"请选择正确的起止时间段");
                }
            } else {
                currentFilter.startTime = "";
                currentFilter.endTime = "";
            }
            // After logging, successState is set. It is 1 for any preset, 1 for a custom range
            // whose start and end are both non-empty, and 0 otherwise. A custom range without
            // dates also sets timeType to 0, which matches no preset when the filter is restored.
            LogUtils.e("当前筛选条件为："
                    + "TimeType="
                    + currentFilter.timeType
                    + "=startTime="
                    + currentFilter.startTime
                    + "=endTime="
                    + currentFilter.endTime
                    + "=storeIds="
                    + currentFilter.storeIds);
            // successState->0，表示失败，1表示成功
            if (currentFilter.timeType == timeToday
                    || currentFilter.timeType == timeSeven
                    || currentFilter.timeType == timeThirty) {
                currentFilter.successState = 1;
            } else if (currentFilter.timeType == timeCustom) {
                if (currentFilter.startTime == null
                        || currentFilter.startTime.equals("")
                        || currentFilter.endTime == null
                        || currentFilter.endTime.equals("")) {
                    currentFilter.successState = 0;
                    currentFilter.timeType = 0;
                } else {
                    currentFilter.successState = 1;
                }
            } else { // 什么条件都没有选择的情况，不用验证日期
                currentFilter.successState = 0;
            }
            // storeIds is saved as an empty string rather than null.
            if (currentFilter.storeIds == null) {
                currentFilter.storeIds = "";
            }
            // Example: with select-all and 57 stores reported by the last response, storeSize
            // becomes 57.
            if (currentFilter.chooseAll) { // 当全选时，设置门店数量为后台返回的总数
                currentFilter.storeSize = totalRows;
            }
            // The filter is saved to preferences as JSON for restoreFilterState next time. It is
            // also returned as a Serializable extra under rptTimeChooseEntity with RESULT_OK. The
            // activity finishes in every save case, including when successState is 0.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            UserPreferences.setFileterData(context, gson.toJson(currentFilter));
            bundle.putSerializable("rptTimeChooseEntity", currentFilter);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
            break;
        default:
            break;
        }
    }

    // 选中时间的背景色
    public void chooseBgTime(int which) {
        // Highlights one of the three preset buttons with the blue background and white text and
        // resets the other two. Any other id leaves all three unchanged.
        int colorWriteId = ResourceUtils.getColorResources(context,
                R.color.text_color_white);
        switch (which) {
        case R.id.report_filter_today:
            todayButton
                    .setBackgroundResource(R.drawable.report_filter_bg_009bff);
            sevenDayButton
                    .setBackgroundResource(R.drawable.report_filter_bg_black);
            thirtyDayButton
                    .setBackgroundResource(R.drawable.report_filter_bg_black);
            todayText.setTextColor(colorWriteId);
            sevenDayText.setTextColor(colorBlack);
            thirtyDayText.setTextColor(colorBlack);
            break;
        case R.id.report_filter_seven:
            sevenDayButton
                    .setBackgroundResource(R.drawable.report_filter_bg_009bff);
            todayButton
                    .setBackgroundResource(R.drawable.report_filter_bg_black);
            thirtyDayButton
                    .setBackgroundResource(R.drawable.report_filter_bg_black);
            todayText.setTextColor(colorBlack);
            sevenDayText.setTextColor(colorWriteId);
            thirtyDayText.setTextColor(colorBlack);
            break;
        case R.id.report_filter_thiry:
            thirtyDayButton
                    .setBackgroundResource(R.drawable.report_filter_bg_009bff);
            sevenDayButton
                    .setBackgroundResource(R.drawable.report_filter_bg_black);
            todayButton
                    .setBackgroundResource(R.drawable.report_filter_bg_black);
            todayText.setTextColor(colorBlack);
            sevenDayText.setTextColor(colorBlack);
            thirtyDayText.setTextColor(colorWriteId);
            break;
        default:
            break;
        }
    }

    // 清理掉开始和结束时间的值
    public void cleanStartAndEndTtime() {
        // Restores the normal backgrounds of both custom date fields and empties their text. Text
        // color is left as it was.
        startTimeLayout
                .setBackgroundResource(R.drawable.report_filter_textview_left_normal);
        endTimeLayout
                .setBackgroundResource(R.drawable.report_filter_textview_right_normal);
        startTimeText.setText("");
        endTimeText.setText("");
    }

    // 清理掉日期选择的值
    public void cleanDateTimeSeven() {

        // Unhighlights all three presets when the user switches to a custom range.
        sevenDayButton
                .setBackgroundResource(R.drawable.report_filter_bg_black);
        todayButton.setBackgroundResource(R.drawable.report_filter_bg_black);
        thirtyDayButton
                .setBackgroundResource(R.drawable.report_filter_bg_black);
        todayText.setTextColor(colorBlack);
        sevenDayText.setTextColor(colorBlack);
        thirtyDayText.setTextColor(colorBlack);
    }

    // 关闭软键盘
    public void closeInputMethod() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * 重置筛选项
     */
    private void resetFilter() {
        // Returns the page to its defaults: no stores chosen, the Today preset highlighted and
        // empty custom dates. currentFilter fields are cleared in place, so if currentFilter is
        // the restored savedFilter object, that object changes too.
        allChosen = false;
        allChooseText.setTextColor(colorBlack);
        allChooseImage.setBackgroundResource(R.mipmap.choose_normal);
        chooseCountText.setText(String.format(chooseFormat, 0));
        adapter.setchooseAll(false);
        adapter.cleanChooseArray();
        adapter.notifyDataSetChanged();

        sevenDayButton.setBackgroundResource(R.drawable.report_filter_bg_black);
        thirtyDayButton
                .setBackgroundResource(R.drawable.report_filter_bg_black);
        startTimeLayout
                .setBackgroundResource(R.drawable.report_filter_textview_left_normal);
        endTimeLayout
                .setBackgroundResource(R.drawable.report_filter_textview_right_normal);
        startTimeText.setText("");
        endTimeText.setText("");
        sevenDayText.setTextColor(colorBlack);
        thirtyDayText.setTextColor(colorBlack);

        // These calls set the final backgrounds and colors, including the Today highlight that the
        // steps above leave untouched.
        cleanStartAndEndTtime();
        chooseBgTime(R.id.report_filter_today);
        currentFilter.timeType = timeToday;
        currentFilter.storeIds = "";
        currentFilter.startTime = "";
        currentFilter.endTime = "";
        currentFilter.storeSize = 0;
        currentFilter.chooseAll = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last started query so its callback does not run after the activity is
        // destroyed.
        if (storeQueryTask != null) {
            storeQueryTask.cancel(true);
        }

    }

    /*
    * 选中门店变化时的回调，type为1时更新已选门店
    */
    @Override
    public void onFilterCount(ArrayList list, int type) {
        // Only type 1 is handled. Any individual choice clears select-all, and the list entries
        // are joined with commas into storeIds. Example: a list of 3, 7 and 9 gives storeIds
        // "3,7,9" and storeSize 3. An empty list gives storeIds "" and storeSize 0.
        if (type == 1) {
            // 更新已选门店数量
            allChooseText.setTextColor(colorBlack);
            allChooseImage.setBackgroundResource(R.mipmap.choose_normal);
            allChosen = false;
            currentFilter.chooseAll = false;

            chooseCountText.setText(String.format(chooseFormat, list.size()));
            currentFilter.storeSize = list.size();
            // 给storeIds赋值，添加“,”
            String storeIdStrings = "";
            for (int i = 0; i < list.size(); i++) {
                storeIdStrings += list.get(i) + ",";
            }
            // The trailing comma is removed only when something was appended. Calling substring
            // with length - 1 on an empty string would throw.
            if (storeIdStrings.length() > 0) {
                storeIdStrings = storeIdStrings.substring(0,
                        storeIdStrings.length() - 1);
                currentFilter.storeIds = storeIdStrings;
                currentFilter.storeSize = list.size();
            } else {
                currentFilter.storeIds = storeIdStrings;
            }
        }
    }

    // 读取上次保存的筛选条件，赋给savedFilter
    private void loadFilterData() {
        // Reads the JSON written by the save branch. When nothing was saved and Gson returns null,
        // savedFilter is null and restoreFilterState uses the defaults.
        String filterData = UserPreferences.getFileterData(context);
        savedFilter = gson.fromJson(filterData, ReportFilter.class);
    }

    // 根据上次保存的筛选条件恢复界面(再次到该页面时上次的筛选条件依然可以显示)
    private void restoreFilterState() {
        // With no saved filter, the defaults are the Today preset and zero stores chosen.
        if (savedFilter == null) {
            chooseBgTime(R.id.report_filter_today);
            currentFilter.timeType = timeToday;

            chooseCountText.setText(String.format(chooseFormat, 0));

        } else {
            // The saved timeType decides which preset to highlight. For timeCustom, it fills both
            // date texts in white on the active backgrounds. A saved timeType of 0 matches no
            // branch, so no preset is highlighted.
            if (savedFilter.timeType == timeToday) {
                cleanStartAndEndTtime();
                chooseBgTime(R.id.report_filter_today);
                currentFilter.timeType = timeToday;
            } else if (savedFilter.timeType == timeSeven) {
                cleanStartAndEndTtime();
                chooseBgTime(R.id.report_filter_seven);
                currentFilter.timeType = timeSeven;
            } else if (savedFilter.timeType == timeThirty) {
                cleanStartAndEndTtime();
                chooseBgTime(R.id.report_filter_thiry);
                currentFilter.timeType = timeThirty;
            } else if (savedFilter.timeType == timeCustom) {
                currentFilter.timeType = timeCustom;
                cleanDateTimeSeven();
                startTimeLayout
                        .setBackgroundResource(R.drawable.report_filter_textview_left);
                endTimeLayout
                        .setBackgroundResource(R.drawable.report_filter_textview_right);
                startTimeText.setText(savedFilter.startTime);
                endTimeText.setText(savedFilter.endTime);
                int colorId = ResourceUtils.getColorResources(context,
                        R.color.text_color_white);
                startTimeText.setTextColor(colorId);
                endTimeText.setTextColor(colorId);
            }

            // 给全部和已选门店的显示进行赋值
            if (savedFilter.chooseAll) {
                // The adapter is not touched here because it does not exist yet. requestJsonObject
                // applies savedFilter to it as pages arrive.
                allChosen = true;
                currentFilter.chooseAll = true;
                allChooseText
                        .setTextColor(ResourceUtils.getColorResources(context,
                                R.color.color_0b9fff));
                allChooseImage.setBackgroundResource(R.mipmap.check_box);
                chooseCountText.setText(ResourceUtils.getStringResources(context,
                        R.string.report_filter_chooseall));
            } else {
                // Without select-all, only the saved count is shown, and the individual choices
                // reach the adapter later. After this block, currentFilter becomes the saved
                // object itself and replaces the fresh instance from initData.
                allChosen = false;
                chooseCountText.setText(String.format(chooseFormat,
                        savedFilter.storeSize));
            }
            // 将值赋给当前的筛选实体类
            currentFilter = savedFilter;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    /*
    * 列表停止滚动时：滑到底部则加载更多，位于顶部则刷新
    */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only when scrolling stops (state 0 is SCROLL_STATE_IDLE).
        if (scrollState == 0) { // 停止滚动
            // Reaching the last position, the footer, triggers loadmore. Otherwise, a first
            // visible position of 0, the header, triggers headRefrash. A short list that shows
            // both at once always takes the load-more path.
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                loadmore();
            } else if (listView.getFirstVisiblePosition() == 0) {
                headRefrash();
            }
        }
    }

    @Override
    public void requestJsonObject(String response, int what) {
        // Handles every page response. On page 1, the adapter is emptied and storeList is replaced
        // by the new page. On later pages, the new items are appended. savedFilter is applied to
        // the adapter after each merge, so stores on newly loaded pages also show as chosen.
        StoreListResponse storeListResponse = gson.fromJson(response, StoreListResponse.class);

        if (storeListResponse != null) {
            pageStores = storeListResponse.data;
            totalRows = storeListResponse.totalRows;

            // The adapter is emptied before the emptiness check, so a first page with no stores
            // leaves the adapter without a list and shows the empty layout.
            if (pageIndex == firstPage) {
                if (adapter.getListStore() != null) {
                    adapter.setListStore(null);
                    adapter.notifyDataSetChanged();
                }
            }
            if ((pageStores != null && pageStores.size() > 0)) {
                if (pageIndex == firstPage) { // 第一页时
                    // storeList is cleared before it is dropped. pageStores then becomes
                    // storeList, so later pages are appended to the first response's list.
                    if (storeList != null) {
                        if (storeList.size() > 0) {
                            storeList.clear();
                            storeList = null;
                        }
                    }
                    storeList = pageStores;
                } else {
                    // While storeList is null, items from a later page are not kept.
                    if (storeList != null) { // 加载更多时往原来的集合中添加
                        storeList.addAll(pageStores);
                    }
                }

                adapter.setListStore(storeList);
                // Select-all marks every store, and otherwise the adapter gets the saved filter to
                // mark its stored ids.
                if (savedFilter != null) {
                    if (savedFilter.chooseAll) {
                        adapter.setchooseAll(true);

                    } else {
                        adapter.setListStoreIntent(savedFilter);

                    }
                }
                adapter.notifyDataSetChanged();

            }

            // The no-data layout is shown when the adapter holds no list and hidden otherwise.
            if (adapter.getListStore() == null) {
                noDataHelper.setNotDataLayout(true, true);
            } else {
                noDataHelper.setNotDataLayout(false, true);
            }
        }

    }

}
