/*
 * Shows a task report with two paged lists: running tasks (request code 1) and completed tasks
 * (request code 2). loadData reads a saved filter and requests the first page of both lists. A
 * category tab click or an accepted filter result resets both page indexes and requests again.
 * requestJsonObject replaces the list on page 1 or appends on later pages, then onNotifiChange
 * shows only the list named by mTabCur and gives the other adapter null. Scrolling to the exact
 * bottom calls getMoreData for the shown list, and Error undoes that page step, so unPageIndex,
 * comPageIndex, mfilter, mType and mTabCur are state shared by all these paths.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.ReportTaskAdapter;
import com.veltavel.microPos.Adapter.UnderwayTaskAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.StatisticalCaliberHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Widget.MicListView;
import com.veltavel.microPos.model.report2.ReportFilter;
import com.veltavel.microPos.model.report2.TaskListResponse;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务报表
 */
public class RptTaskStatisticsActivity extends BaseActivity implements View.OnClickListener, RequestCallback {
    /**
     * Has the same value as Android's Activity.RESULT_OK, and onActivityResult switches on the
     * result code against it.
     */
    public static final int RESULT_OK = -1;

    /**
     * Holds the latest running-list request, and comTaskRequest holds the latest completed-list
     * request, so onDestroy can cancel both.
     */
    private ApiRequestTask taskRequest;
    private ApiRequestTask comTaskRequest;

    private ScrollView scrollView;
    private MicListView unwayListView;
    private MicListView completeListView;
    private LinearLayout unwayGroupView;
    private LinearLayout completeGroupView;


    private TextView tvUnwayCount, tvCompleteCount; // 进行中、已完成任务数量

    private UnderwayTaskAdapter unWayAdapter;
    private ReportTaskAdapter completeAdapter;

    private ReportFilter mfilter;//筛选条件
    private StatisticalCaliberHelper mHelper; // 统计口径的帮助类

    private RelativeLayout mAll;         //全部
    private RelativeLayout mSales;
    private RelativeLayout mMarketing;   //营销
    private RelativeLayout mRecruits;

    private LinearLayout mFooterLayout;

    private TextView mTvAll;             //全部
    private TextView mTvSales;
    private TextView mTvMarket;          //营销
    private TextView mTvRecruits;


    /**
     * Both colors are set in initData, and onClick uses them to mark one category label.
     */
    private int mUnselectedColor;
    private int mSelectedColor;

    /**
     * These ids become mType through onChangeState when a category is tapped.
     */
    private final int mMarketId = 1;          //营销
    private final int mSalesId = 2;
    private final int mAllId = 0;             //全部
    private final int mRecruitsId = 3;
    private final int mDefaultId = 1;   //默认
    /**
     * Category sent with every request; 0 equals mAllId, so the first load asks for all
     * categories.
     */
    private int mType = 0;

    private int mReqUnType = 2; //未完成任务筛选
    private int mReqComType = 3; //完成统计筛选
    /**
     * Page indexes start at PAGE_INDEX_DEFAULT (1), getMoreData raises them, Error lowers them,
     * and filter or category changes reset them; page 1 shows the dialog and makes the response
     * replace the list.
     */
    private int unPageIndex = 1;
    private int comPageIndex = 1;

    /**
     * Selects which list getMoreData pages. It is always IndexUn (0) or IndexCom (1), and starts
     * on the running list that showArray opens first.
     */
    private int mTabCur = 0;
    /**
     * Number of items asked for in each page request.
     */
    private final int pageSize = 10;
    private final int PAGE_INDEX_DEFAULT = 1;
    /**
     * The lists collect every loaded page and are handed to the adapters as the same objects by
     * openUnWayAdapter and openComplete.
     */
    private List<TaskListResponse.TaskListData.TaskItem> mUnWayList = new ArrayList<>();
    private List<TaskListResponse.TaskListData.TaskItem> mComList = new ArrayList<>();

    /**
     * Which group is open, indexed by IndexUn and IndexCom; every write sets one entry true and
     * the other false.
     */
    private boolean[] showArray = new boolean[]{true, false};
    private int IndexUn = 0;
    private int IndexCom = 1;

    /**
     * A filter is applied only when its successState equals this value.
     */
    private final int FIRST = 1;

    /**
     * Time type used when no filter applies, sent together with empty start, end and store
     * strings.
     */
    private int mDefaultType = 1;


    /**
     * Parses the saved filter JSON and chooses its values when successState is FIRST, or the
     * defaults otherwise; both lists are requested at page 1 and mHelper gets the store count and
     * time type, so mHelper must already exist.
     */
    private void loadTaskData() {
        String type = UserPreferences.getFileterData(context);
        mfilter = gson.fromJson(type, ReportFilter.class);
        if (mfilter != null) {
            if (mfilter.successState == FIRST) {
                getRpUnTaskData(mfilter.timeType, mfilter.startTime, mfilter.endTime, mfilter.storeIds);
                getRpComTaskData(mfilter.timeType, mfilter.startTime, mfilter.endTime, mfilter.storeIds);
                mHelper.initStatisticalCaliber(mfilter.storeSize, mfilter.timeType);
            } else {
                // A filter without successState FIRST is dropped, so getMoreData and onChangeState
                // also fall back to the defaults.
                mfilter = null;
                getRpUnTaskData(mDefaultType, "", "", "");
                getRpComTaskData(mDefaultType, "", "", "");
                mHelper.initStatisticalCaliber(0, mDefaultType);
            }
        } else {
            getRpUnTaskData(mDefaultType, "", "", "");
            getRpComTaskData(mDefaultType, "", "", "");
            mHelper.initStatisticalCaliber(0, mDefaultType);
        }
    }

    private void setupToolbar() {
        Toolbar mToolbar = initToolbar();
        setToolbarTitle(mToolbar, ResourceUtils.getStringResources(context, R.string.report_task_title));
        setMenuItemIcon(mToolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
        // The filter icon's clicks go to RptTaskStatisticsMenuItemListener, which is given this
        // activity.
        mToolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(new RptTaskStatisticsMenuItemListener(this));
    }

    /**
     * The request code tells which list failed, and its page step is undone; for example, if
     * unPageIndex is 3 after getMoreData and the call fails, it becomes 2 and the next scroll asks
     * for 3 again. Page 1 never goes below 1, and hiding the footer lets the scroll listener
     * trigger again.
     */
    @Override
    public void Error(String message, int requestCode) {
        if (requestCode == 1 && unPageIndex > PAGE_INDEX_DEFAULT) {
            unPageIndex--;
        } else if (requestCode == 2 && comPageIndex > PAGE_INDEX_DEFAULT) {
            comPageIndex--;
        }
        mFooterLayout.setVisibility(View.GONE);
        baseDialog.dismiss();
        ToastUtils.toast(context, message);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.taskstatistics_activity_main);
    }

    @Override
    protected void initViews() {
        setupToolbar();

        mAll = (RelativeLayout) findViewById(R.id.rl_report_task_all);
        mAll.setOnClickListener(this);

        mSales = (RelativeLayout) findViewById(R.id.rl_report_task_sales);
        mSales.setOnClickListener(this);

        mMarketing = (RelativeLayout) findViewById(R.id.rl_report_task_marketing);
        mMarketing.setOnClickListener(this);

        mRecruits = (RelativeLayout) findViewById(R.id.rl_report_task_recruit);
        mRecruits.setOnClickListener(this);


        mTvAll = (TextView) findViewById(R.id.tv_report_task_all);
        mTvSales = (TextView) findViewById(R.id.tv_report_task_sales);
        mTvMarket = (TextView) findViewById(R.id.tv_report_task_marketing);
        mTvRecruits = (TextView) findViewById(R.id.tv_report_task_recruit);

        // Both group headers use the same child ids; the running group keeps the layout's own
        // colors.
        unwayGroupView = (LinearLayout) findViewById(R.id.unwayGroup);

        ((TextView) unwayGroupView.findViewById(R.id.report_task_underway)).setText(ResourceUtils.getStringResources(context, R.string.report_task_underway));
        tvUnwayCount = (TextView) unwayGroupView.findViewById(R.id.tv_report_task_count);

        ImageView ivDefaultRight = (ImageView) unwayGroupView.findViewById(R.id.report_task_time_image);
        ivDefaultRight.setBackgroundResource(R.mipmap.report_task_time);

        ImageView imageView = (ImageView) unwayGroupView.findViewById(R.id.report_taskgroup_up);
        imageView.setBackgroundResource(R.mipmap.report_store_down);
        unwayGroupView.setOnClickListener(this);

        // The completed group reuses the header layout, with its background, title, count color
        // and icons changed to the orange set.
        completeGroupView = (LinearLayout) findViewById(R.id.completeGroup);

        ((RelativeLayout) completeGroupView.findViewById(R.id.rl_group)).setBackgroundColor(ResourceUtils.getColorResources(context, R.color.bg_color_fff0dc));
        TextView completeName = (TextView) completeGroupView.findViewById(R.id.report_task_underway);
        completeName.setText(ResourceUtils.getStringResources(context, R.string.report_task_complete));
        int color = ResourceUtils.getColorResources(context, R.color.bg_color_ff8208);
        tvCompleteCount = (TextView) completeGroupView.findViewById(R.id.tv_report_task_count);
        completeName.setTextColor(color);
        tvCompleteCount.setTextColor(color);
        ImageView timeOver = (ImageView) completeGroupView.findViewById(R.id.report_task_time_image);
        timeOver.setBackgroundResource(R.mipmap.report_task_timeover);

        ImageView upimg = (ImageView) completeGroupView.findViewById(R.id.report_taskgroup_up);
        upimg.setBackgroundResource(R.mipmap.report_store_down_orange);
        completeGroupView.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollview_task);
        // Paging is driven by touch moves on this ScrollView, not by the list views.
        scrollView.setOnTouchListener(new ScrollLoadListener());
        unwayListView = (MicListView) findViewById(R.id.unwaylist);
        completeListView = (MicListView) findViewById(R.id.completelist);
        mFooterLayout = (LinearLayout) findViewById(R.id.footer_linearlayout);
    }

    @Override
    protected void initData() {
        // Created before loadData runs, because loadTaskData calls initStatisticalCaliber on it.
        mHelper = new StatisticalCaliberHelper(this, context);
        unWayAdapter = new UnderwayTaskAdapter(context);
        unwayListView.setAdapter(unWayAdapter);
        completeAdapter = new ReportTaskAdapter(context);
        completeListView.setAdapter(completeAdapter);

        mSelectedColor = ResourceUtils.getColorResources(context, R.color.text_color_009bff);
        mUnselectedColor = ResourceUtils.getColorResources(context, R.color.text_color_black);
    }

    @Override
    protected void loadData() {
        loadTaskData();
    }

    //滑动到底部时让加载条显示
    private class ScrollLoadListener implements View.OnTouchListener {

        /**
         * Returns false so the ScrollView still receives the touch and keeps scrolling.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // The bottom is reached only on an exact match. For example, scrollY 1400 plus
                    // a height of 600 equals content of 2000. A MOVE event at that point asks for
                    // the next page only while the footer of an earlier one is gone.
                    int scrollHeight = v.getScrollY() + v.getHeight();
                    // Child 0 is the scroll content, whose measured height is compared with the
                    // scrolled bottom edge.
                    int scrollViewHeight = scrollView.getChildAt(0).getMeasuredHeight();
                    if (scrollHeight == scrollViewHeight && mFooterLayout.getVisibility() != View.VISIBLE) {
                        getMoreData();
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * The footer is shown first; while it is visible, the scroll listener makes no further calls,
     * until a response or error hides it. Only the list named by mTabCur moves to its next page,
     * with the current filter or the defaults.
     */
    public void getMoreData() {
        mFooterLayout.setVisibility(View.VISIBLE);
        if (mTabCur == IndexUn) {
            unPageIndex++;
            if (mfilter != null) {
                getRpUnTaskData(mfilter.timeType, mfilter.startTime, mfilter.endTime, mfilter.storeIds);
            } else {
                getRpUnTaskData(mDefaultType, "", "", "");
            }
        } else if (mTabCur == IndexCom) {
            comPageIndex++;
            if (mfilter != null) {
                getRpComTaskData(mfilter.timeType, mfilter.startTime, mfilter.endTime, mfilter.storeIds);
            } else {
                getRpComTaskData(mDefaultType, "", "", "");
            }
        }
    }

    /**
     * 完成任务统计数据
     *
     * @param timeType
     * @param startTime
     * @param endTime
     * @param storeIds  门店Id
     */
    public void getRpComTaskData(int timeType, String startTime, String endTime, String storeIds) {
        // The blocking dialog appears only for a first page, and later pages show the footer
        // instead.
        if (comPageIndex == PAGE_INDEX_DEFAULT) {
            baseDialog.show();
        }
        // A null store list is sent as an empty string.
        storeIds = storeIds == null ? "" : storeIds;
        // Request code 2 routes the reply to case 2 of requestJsonObject and to the comPageIndex
        // branch of Error.
        comTaskRequest = ApiRequestTask.getRpTaskData(this, 2, mType, mReqComType, timeType, startTime, endTime, comPageIndex, pageSize, storeIds);
    }

    /**
     * 未完成任务统计数据
     *
     * @param timeType
     * @param startTime
     * @param endTime
     * @param storeIds  门店Id
     */
    public void getRpUnTaskData(int timeType, String startTime, String endTime, String storeIds) {
        if (unPageIndex == PAGE_INDEX_DEFAULT) {
            baseDialog.show();
        }
        storeIds = storeIds == null ? "" : storeIds;
        // Request code 1 routes the reply to case 1 of requestJsonObject and to the unPageIndex
        // branch of Error.
        taskRequest = ApiRequestTask.getRpTaskData(this, 1, mType, mReqUnType, timeType, startTime, endTime, unPageIndex, pageSize, storeIds);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (resultCode) {
            case RESULT_OK:  //筛选的返回
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    ReportFilter filter = (ReportFilter) bundle.getSerializable("rptTimeChooseEntity");
                    if (filter != null) {
                        // mfilter is replaced only when successState is FIRST, and both lists then
                        // reload from the first page.
                        if (filter.successState == FIRST) {
                            mfilter = filter;
                            unPageIndex = PAGE_INDEX_DEFAULT;
                            comPageIndex = PAGE_INDEX_DEFAULT;
                            // The caliber helper is updated with the new store count and time type
                            // before both lists reload.
                            mHelper.initStatisticalCaliber(mfilter.storeSize, mfilter.timeType);
                            getRpUnTaskData(mfilter.timeType, mfilter.startTime, mfilter.endTime, mfilter.storeIds);
                            getRpComTaskData(mfilter.timeType, mfilter.startTime, mfilter.endTime, mfilter.storeIds);

                        }
                    }
                }
                break;
        }
    }

    /**
     * Stores the category and resets both pages to 1, so the replies replace the lists instead of
     * appending to them.
     */
    public void onChangeState(int state) {
        mType = state;
        unPageIndex = PAGE_INDEX_DEFAULT;
        comPageIndex = PAGE_INDEX_DEFAULT;
        if (mfilter == null) {
            getRpUnTaskData(mDefaultType, "", "", "");
            getRpComTaskData(mDefaultType, "", "", "");
            return;
        }
        getRpUnTaskData(mfilter.timeType, mfilter.startTime, mfilter.endTime, mfilter.storeIds);
        getRpComTaskData(mfilter.timeType, mfilter.startTime, mfilter.endTime, mfilter.storeIds);
    }

    @Override
    public void onClick(View v) {
        // Each category tab colors its own label with mSelectedColor and the other three with
        // mUnselectedColor. It then reloads with the id passed to onChangeState.
        switch (v.getId()) {
            case R.id.rl_report_task_all:
                mTvAll.setTextColor(mSelectedColor);
                mTvSales.setTextColor(mUnselectedColor);
                mTvMarket.setTextColor(mUnselectedColor);
                mTvRecruits.setTextColor(mUnselectedColor);
                onChangeState(mAllId);
                break;

            case R.id.rl_report_task_sales:
                mTvAll.setTextColor(mUnselectedColor);
                mTvSales.setTextColor(mSelectedColor);
                mTvMarket.setTextColor(mUnselectedColor);
                mTvRecruits.setTextColor(mUnselectedColor);
                onChangeState(mSalesId);
                break;

            case R.id.rl_report_task_marketing:
                mTvAll.setTextColor(mUnselectedColor);
                mTvSales.setTextColor(mUnselectedColor);
                mTvMarket.setTextColor(mSelectedColor);
                mTvRecruits.setTextColor(mUnselectedColor);
                onChangeState(mMarketId);
                break;

            case R.id.rl_report_task_recruit:
                mTvAll.setTextColor(mUnselectedColor);
                mTvSales.setTextColor(mUnselectedColor);
                mTvMarket.setTextColor(mUnselectedColor);
                mTvRecruits.setTextColor(mSelectedColor);
                onChangeState(mRecruitsId);
                break;

            case R.id.unwayGroup://蓝色点击的效果
                onClickGroup(IndexUn);
                break;
            case R.id.completeGroup://橙色点击的效果
                onClickGroup(IndexCom);
                break;
        }
    }

    /**
     * Tapping either header always opens exactly one group. For example, with running open ({true,
     * false}), tapping running gives {false, true} and shows completed, while tapping completed
     * gives the same result.
     */
    public void onClickGroup(int groupPosition) {

        if (groupPosition == IndexUn) {
            if (showArray[IndexUn]) {
                showArray[IndexUn] = false;
                showArray[IndexCom] = true;
                openComplete();
            } else {
                showArray[IndexUn] = true;
                showArray[IndexCom] = false;
                openUnWayAdapter();
            }
        } else if (groupPosition == IndexCom) {
            if (showArray[IndexCom]) {
                showArray[IndexCom] = false;
                showArray[IndexUn] = true;
                openUnWayAdapter();
            } else {
                showArray[IndexCom] = true;
                showArray[IndexUn] = false;
                openComplete();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each list keeps its most recent request, and both are cancelled here.
        if (taskRequest != null) {
            taskRequest.cancel(true);
        }
        if (comTaskRequest != null) {
            comTaskRequest.cancel(true);
        }
    }

    /**
     * Shows the list named by mTabCur again, so freshly loaded data appears without switching the
     * open group.
     */
    public void onNotifiChange() {

        if (mTabCur == IndexUn) {
            showArray[IndexUn] = true;
            showArray[IndexCom] = false;
            openUnWayAdapter();
        } else if (mTabCur == IndexCom) {
            showArray[IndexCom] = true;
            showArray[IndexUn] = false;
            openComplete();
        }
    }

    /**
     * 打开完成列表
     */
    public void openComplete() {
        mTabCur = IndexCom;
        unWayAdapter.setUnderwayTaskList(null);
        unWayAdapter.notifyDataSetChanged();
        completeAdapter.setcompleteTaskList(mComList);
        completeAdapter.notifyDataSetChanged();
    }


    /**
     * 打开未完成列表
     */
    public void openUnWayAdapter() {
        // Sets mTabCur so that later paging targets the running list; the completed adapter is
        // emptied by passing null.
        mTabCur = IndexUn;
        unWayAdapter.setUnderwayTaskList(mUnWayList);
        unWayAdapter.notifyDataSetChanged();
        completeAdapter.setcompleteTaskList(null);
        completeAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestJsonObject(String jsonString, int rquestCode) {
        // Every reply hides the dialog and the footer, whatever its request code.
        baseDialog.dismiss();
        mFooterLayout.setVisibility(View.GONE);
        TaskListResponse.TaskListData data;
        switch (rquestCode) {
            case 1:  //未完成
                TaskListResponse unWayResponse = gson.fromJson(jsonString, TaskListResponse.class);
                if (unWayResponse != null) {
                    data = unWayResponse.data;
                    if (data != null) {
                        // Page 1 replaces the contents and later pages append; for example, a
                        // 10-item page 1 and a 4-item page 2 leave 14 items.
                        if (unPageIndex == PAGE_INDEX_DEFAULT) {
                            if (mUnWayList != null && mUnWayList.size() > 0) {
                                mUnWayList.clear();
                            }
                            assert mUnWayList != null;
                            mUnWayList.addAll(data.taskList);
                        } else {
                            mUnWayList.addAll(data.taskList);
                        }
                        onNotifiChange();
                        // Only a first page scrolls back to the top, so appended pages keep the
                        // reading position.
                        if (unPageIndex == PAGE_INDEX_DEFAULT) {
                            scrollView.scrollTo(0, 0);
                        }
                        if (mUnWayList != null) {
                            // The count shown is the number of loaded items, so it grows as pages
                            // are appended.
                            tvUnwayCount.setText(getFormatData(R.string.report_task_count, mUnWayList.size()));
                        }
                    }
                }
                break;
            case 2:
                TaskListResponse completeResponse = gson.fromJson(jsonString, TaskListResponse.class);
                if (completeResponse != null) {
                    data = completeResponse.data;
                    if (data != null) {
                        if (comPageIndex == PAGE_INDEX_DEFAULT) {
                            if (mComList != null && mComList.size() > 0) {
                                mComList.clear();
                            }
                            assert mComList != null;
                            mComList.addAll(data.taskList);
                        } else {
                            mComList.addAll(data.taskList);
                        }

                        // As with the running list, only a first page resets the scroll position.
                        if (comPageIndex == PAGE_INDEX_DEFAULT) {
                            scrollView.scrollTo(0, 0);
                        }
                        onNotifiChange();
                        if (mComList != null) {
                            tvCompleteCount.setText(getFormatData(R.string.report_task_count, mComList.size()));
                        }
                    }
                }
                break;
        }
    }
}
