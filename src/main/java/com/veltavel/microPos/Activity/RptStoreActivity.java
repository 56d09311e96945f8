/*
 * Shows a paged, sortable list of per-store sales statistics and reloads it when the filter, the
 * sort header or the page changes. Every load goes through getStoreList, which starts an
 * ApiRequestTask from the shared filter fields (storeIds, keyword, timeType, startTime, endTime),
 * the current pageIndex, sortType and ascending. The reply arrives in requestJsonObject or Error.
 * A request for page 1 replaces the adapter rows, later pages append, and a failed later page
 * rolls pageIndex back. The filter comes from saved preferences at load time and from
 * RptFilterActivity through onActivityResult, and onDestroy cancels the last request started.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.StoreReportAdapter;
import com.veltavel.microPos.Animation.AnimationPresets;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.StatisticalCaliberHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.report2.StoreStatsResponse;
import com.veltavel.microPos.network.ApiRequestTask;

import java.util.ArrayList;

/**
 * Describe:门店报表
 */
public class RptStoreActivity extends BaseActivity implements
        RequestCallback,
        View.OnClickListener,
        MenuItem.OnMenuItemClickListener,
        RefreshListener {

    private PullLoadMoreRecyclerView recyclerView;
    /**
     * Each sort header has one arrow icon and one title: sell pairs with sortType 1, price with 2
     * and member with 3, and setTitleStyle highlights exactly one pair.
     */
    private ImageView sellIcon, priceIcon, memberIcon;
    private TextView sellText, priceText, memberText;
    private StoreReportAdapter adapter;
    /**
     * Holds only the most recently started list request; each getStoreList call replaces it, and
     * onDestroy cancels whatever it holds.
     */
    private ApiRequestTask storeListTask;
    /** 记住上次点击的标题 */
    private int lastViewId;
    private NoDataLayoutHelper noDataLayoutHelper;
    /**
     * The filter last read from preferences or returned by RptFilterActivity; its fields are
     * copied into the String and int fields below, and requests are built from those copies.
     */
    private com.veltavel.microPos.model.report2.ReportFilter filterEntity;
    private StatisticalCaliberHelper caliberHelper;

    /** 起始页 */
    private final int defaultPageNo = 1;
    private final int defaultPageSize = 1;
    /**
     * The page requested next. Refresh, sort and filter changes reset it to defaultPageNo (1),
     * which tells requestJsonObject to clear the list before adding rows.
     */
    int pageIndex = 1;
    /** 排序方式 1销售额 2客单价 3会员 */
    int sortType = 1;
    /** 排序标记，true 为降序 */
    boolean ascending = true;
    /** 查询关键字 */
    String keyword = "";
    /** 起始时间 */
    String startTime = "";
    /** 结束时间 */
    String endTime = "";
    /** 门店ID */
    String storeIds = "";
    /** 时间类型 */
    int timeType = 1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.report_store_main);
    }

    @Override
    protected void initViews() {
        initSearchToolBar();

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setLinearLayout();

        RelativeLayout sellLayout = (RelativeLayout) findViewById(R.id.rl_store_sell);
        sellLayout.setOnClickListener(this);
        sellIcon = (ImageView) findViewById(R.id.img_report_store_sell);
        sellText = (TextView) findViewById(R.id.tv_report_store_sell);

        RelativeLayout priceLayout = (RelativeLayout) findViewById(R.id.rl_store_price);
        priceLayout.setOnClickListener(this);
        priceIcon = (ImageView) findViewById(R.id.img_report_storeprice);
        priceText = (TextView) findViewById(R.id.tv_report_store_price);

        RelativeLayout memberLayout = (RelativeLayout) findViewById(R.id.rl_store_member);
        memberLayout.setOnClickListener(this);
        memberIcon = (ImageView) findViewById(R.id.img_report_storemember);
        memberText = (TextView) findViewById(R.id.tv_report_store_member);

        noDataLayoutHelper = new NoDataLayoutHelper(this);
        // Starts in the same no-data layout state that requestJsonObject sets when
        // adapter.blnDataBind() is true.
        noDataLayoutHelper.setNotDataLayout(true, true);
        // Matches the default sortType 1, so the first tap on the sell header flips the order
        // instead of resetting it.
        lastViewId = sellLayout.getId();
    }

    @Override
    protected void initData() {
        caliberHelper = new StatisticalCaliberHelper(this, context);
        adapter = new StoreReportAdapter(context);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more gestures arrive here as onRefresh and onLoadMore.
        recyclerView.setOnPullLoadMoreListener(this);

        adapter.setOnItemClickListener(new RptStoreItemClickListener(this));
    }

    @Override
    protected void loadData() {
        loadFilterAndList();
    }

    /**
     * 读取保存的筛选条件并加载门店列表
     */
    private void loadFilterAndList() {
        // If no filter is saved or parsing yields null, the request below runs with the field
        // defaults: time type 1 and empty store ids, start time and end time.
        String json_filter = UserPreferences.getFileterData(context);
        filterEntity = gson.fromJson(json_filter, com.veltavel.microPos.model.report2.ReportFilter.class);
        if (filterEntity != null) {
            timeType = filterEntity.timeType;
            storeIds = filterEntity.storeIds;
            startTime = filterEntity.startTime;
            endTime = filterEntity.endTime;
            caliberHelper.initStatisticalCaliber(filterEntity.storeSize, filterEntity.timeType);
        }
        getStoreList(storeIds, keyword, timeType, startTime, endTime, sortType, getIsAsc(ascending));
    }

    public void initSearchToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_search);
        setNavigationIconReisize(toolbar, R.mipmap.toolbar_left);

        toolbar.inflateMenu(R.menu.base_toolbar_menu);
        toolbar.setNavigationOnClickListener(new RptStoreBackListener(this));

        //隐藏搜索
        setMenuItemVisible(toolbar.getMenu(), R.id.action_search, false);
        // The notification menu slot is reused as the filter button, and its clicks reach
        // onMenuItemClick.
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(this);

        EditText searchInput = (EditText) toolbar.findViewById(R.id.et_toolbar_search);
        searchInput.setOnEditorActionListener(new RptStoreEditorActionListener(this));
    }

    /**
     * 切换软键盘
     */
    public void showKeyboark(){
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so
        // the same call both opens and closes it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onRefresh() {
        // Page 1 makes requestJsonObject clear the old rows before it adds the reply.
        pageIndex = 1;
        getStoreList(storeIds, keyword, timeType, startTime, endTime, sortType, getIsAsc(ascending));
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent; Error steps it back if this page fails.
        pageIndex += 1;
        getStoreList(storeIds, keyword, timeType, startTime, endTime, sortType, getIsAsc(ascending));
    }

    /**
     * 获取门店列表
     *
     * @param startSellNum 排序方式
     * @param order        asc 或 desc
     */
    public void getStoreList(
            String storeId, String keyword, int timeType, String startDate, String endDate,
            int startSellNum, String order) {
        // Sends request code 0, sends a null storeId as an empty string and asks for 10 rows per
        // page. The reply is delivered to requestJsonObject or Error on this activity.
        storeListTask = ApiRequestTask.getStoreList(this, 0,
                storeId == null ? "" : storeId, keyword,
                timeType, startDate, endDate,
                pageIndex, 10, startSellNum, order);
    }

    public String getIsAsc(boolean value) {
        // true maps to "desc" and false to "asc", matching the field comment that ascending ==
        // true means descending.
        return value ? "desc" : "asc";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is accepted. On RESULT_OK the Intent must carry a ReportFilter under
        // "rptTimeChooseEntity", which replaces the current filter fields and reloads from page 1
        // with a progress dialog.
        if (resultCode == RESULT_OK) {
            filterEntity = (com.veltavel.microPos.model.report2.ReportFilter) data
                    .getSerializableExtra("rptTimeChooseEntity");
            startTime = filterEntity.startTime;
            endTime = filterEntity.endTime;
            timeType = filterEntity.timeType;
            storeIds = filterEntity.storeIds;
            baseDialog.show();
            pageIndex = defaultPageNo;
            getStoreList(storeIds, keyword, timeType, startTime, endTime, sortType, getIsAsc(ascending));
            caliberHelper.initStatisticalCaliber(filterEntity.storeSize, filterEntity.timeType);
        }
    }

    /**
     * 请求回调
     */
    @Override
    public void requestJsonObject(String result, int rquestCode) {
        // The dialog is dismissed first, so it closes even when the reply does not parse.
        baseDialog.dismiss();
        StoreStatsResponse sr = gson.fromJson(result,
                StoreStatsResponse.class);
        if ( sr != null ) {
            ArrayList<StoreStatsResponse.StoreStats> dataList = sr.data;
            // On page 1 the old rows are cleared even if the new page is empty, so a filter with
            // no results empties the list.
            if (pageIndex == defaultPageNo && adapter.getListData() != null) {
                adapter.getListData().clear();
                adapter.notifyDataSetChanged();
            }
            if ( dataList != null && dataList.size() > 0 ) {
                if (pageIndex == defaultPageNo) {
                    adapter.addReDatas(dataList);
                } else {
                    // Pages after the first go through the two-argument addReDatas with 10, the
                    // same page size that getStoreList requests.
                    adapter.addReDatas(dataList, 10);
                }
            }
            // The no-data layout is chosen only after the rows have been updated for this reply.
            if ( adapter.blnDataBind() ) {
                noDataLayoutHelper.setNotDataLayout(true, true);
            } else {
                noDataLayoutHelper.setNotDataLayout(false, true);
            }
            // Ends the refresh or load-more spinner. This happens only when the reply parsed to a
            // non-null response.
            recyclerView.setPullLoadMoreCompleted();
        }
    }

    @Override
    public void Error(String error, int rquestCode) {
        // A failure keeps the rows already shown. Only the spinner, the dialog, the no-data
        // layout and the page counter are updated.
        if (pageIndex > defaultPageNo) {
            // Example: a failed load of page 3 sets pageIndex back to 2, so the next load-more
            // asks for page 3 again. Page 1 is never decremented.
            pageIndex -= 1;
        }
        recyclerView.setPullLoadMoreCompleted();
        baseDialog.dismiss();
        adapter.notifyDataSetChanged();
        if (adapter.blnDataBind()) {
            noDataLayoutHelper.setNotDataLayout(true, true);
        } else {
            noDataLayoutHelper.setNotDataLayout(false, true);
        }
        ToastUtils.toast(context, error);
    }


    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {

        // A tap on the header tapped last inverts ascending, and a tap on a different header sets
        // it to true ("desc"). Example from the start state (lastViewId = sell, ascending = true):
        // tap sell gives false, "asc" and the up icon; tap sell again gives true and "desc"; tap
        // price gives true and "desc".
        switch (v.getId()) {
            case R.id.rl_store_sell:
                sortType = 1;
                ascending = !(lastViewId == v.getId() && ascending);
                setImgState(ascending, sellIcon);
                setTitleStyle(sortType);
                break;
            case R.id.rl_store_price:
                sortType = 2;
                ascending = !(lastViewId == v.getId() && ascending);
                setImgState(ascending, priceIcon);
                setTitleStyle(sortType);
                break;
            case R.id.rl_store_member:
                sortType = 3;
                ascending = !(lastViewId == v.getId() && ascending);
                setImgState(ascending, memberIcon);
                setTitleStyle(sortType);
                break;
            default:
                break;
        }
        // Every click, including the default case, reloads from page 1 with a progress dialog.
        baseDialog.show();
        // Updated only after the switch, so the comparison above sees the header tapped before
        // this one.
        lastViewId = v.getId();
        pageIndex = defaultPageNo;
        getStoreList(storeIds, keyword, timeType, startTime, endTime, sortType, getIsAsc(ascending));

    }



    /**
     * 设置图标的显示状态
     *
     * @param flag true 显示向下图标， false 显示向上图标
     * @param icon 图标
     */
    public void setImgState(boolean flag, ImageView icon) {
        if (flag) {
            // Called with ascending, so "desc" plays the downward rotation and "asc" plays the
            // upward one.
            icon.startAnimation(AnimationPresets.toRotateAnimationdown());
        } else {
            icon.startAnimation(AnimationPresets.toRotateAnimationup());
        }
    }

    public void setTitleStyle(int id) {
        // Colours the title of the chosen sort type, shows only its icon and clears any rotation
        // on the two hidden icons. The chosen icon keeps the animation just started by
        // setImgState, and any other id changes nothing.
        switch (id) {
            case 1:
                sellText.setTextColor(ResourceUtils.getColorResources(context, R.color.color_0b9fff));
                priceText.setTextColor(ResourceUtils.getColorResources(context, R.color.text_color_black));
                memberText.setTextColor(ResourceUtils.getColorResources(context, R.color.text_color_black));
                sellIcon.setVisibility(View.VISIBLE);
                priceIcon.setVisibility(View.INVISIBLE);
                memberIcon.setVisibility(View.INVISIBLE);
                priceIcon.clearAnimation();
                memberIcon.clearAnimation();
                break;
            case 2:
                sellText.setTextColor(ResourceUtils.getColorResources(context, R.color.text_color_black));
                priceText.setTextColor(ResourceUtils.getColorResources(context, R.color.color_0b9fff));
                memberText.setTextColor(ResourceUtils.getColorResources(context, R.color.text_color_black));
                sellIcon.setVisibility(View.INVISIBLE);
                priceIcon.setVisibility(View.VISIBLE);
                memberIcon.setVisibility(View.INVISIBLE);
                sellIcon.clearAnimation();
                memberIcon.clearAnimation();
                break;
            case 3:
                sellText.setTextColor(ResourceUtils.getColorResources(context, R.color.text_color_black));
                priceText.setTextColor(ResourceUtils.getColorResources(context, R.color.text_color_black));
                memberText.setTextColor(ResourceUtils.getColorResources(context, R.color.color_0b9fff));
                sellIcon.setVisibility(View.INVISIBLE);
                priceIcon.setVisibility(View.INVISIBLE);
                memberIcon.setVisibility(View.VISIBLE);
                sellIcon.clearAnimation();
                priceIcon.clearAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * R.id.action_notification 筛选的监听接听
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {


        if (item.getItemId() == R.id.action_notification) {
            // Uses request code 0; the chosen filter comes back through onActivityResult.
            startActivityForResult(new Intent(this, RptFilterActivity.class),0);
        }

        // Returning false leaves the click unconsumed by this listener.
        return false;
    }

    /**
     * 取消未完成的请求
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( storeListTask != null ) {
            // Only the request held in storeListTask, the last one started, is cancelled.
            storeListTask.cancel(true);
        }
    }
}
