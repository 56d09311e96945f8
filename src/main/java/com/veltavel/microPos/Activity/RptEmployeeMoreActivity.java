/*
 * Shows a paged sales ranking, of store employees or of makers, chosen by the int extra "tag" (1
 * or 2) and filtered by the ReportFilter extra "rptTimeChooseEntity". The first request is sent
 * from setupToolbar during initViews. Pull-to-refresh resets pageIndex to 1 and load-more
 * increments it; both then call initNetWork, which reads the filter and the current pageIndex.
 * Both ranking endpoints answer under sortRequestCode, so requestJsonObject handles either one the
 * same way, and Error rolls pageIndex back after a failed later page.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.RankingAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.report2.EmployeeRankingResponse;
import com.veltavel.microPos.model.report2.EmployeeRankingResponse.EmployeeRankingItem;
import com.veltavel.microPos.model.report2.ReportFilter;
import com.veltavel.microPos.network.ApiRequestTask;

import java.util.List;

/**
 * @Description: 店员或推手报表
 *               排名更多界面
 */
public class RptEmployeeMoreActivity extends BaseActivity implements RequestCallback, RefreshListener {
    private PullLoadMoreRecyclerView recyclerView;
    private RankingAdapter adapter;
    private ReportFilter filterEntity;   // 从筛选界面获取

    private NoDataLayoutHelper emptyLayoutHelper;

    private final int employeeSaleTag = 1;   //店员销售排行标记
    private final int makerSaleTag = 2;      //推手销售排行标记
    /**
     * Stays 0 when the extra is missing or is neither 1 nor 2, in which case initNetWork sends
     * nothing.
     */
    private int currentTag = 0;              //保存正在排哪个的标记 店员销售排行或者是推手销售排行
    private final int defaultPage = 1;

    /**
     * Passed as requestPosition to both endpoints, so requestJsonObject routes either response to
     * the same case.
     */
    private final int sortRequestCode = 3; //排行请求Code

    /**
     * Read by the request methods at call time, so it must be set before initNetWork runs.
     */
    private int pageIndex = defaultPage;
    private final int pageSize = 10;

    @Override
    protected void setLayout() {
        setContentView(R.layout.rpt_employeemore_activity);
    }

    @Override
    protected void initViews() {
        loadIntentData();
        TextView tvStoreRankName = (TextView) findViewById(R.id.tv_store_rankName);
        if (tvStoreRankName != null) {
            tvStoreRankName.setText(ResourceUtils.getStringResources(context, R.string.employee_name));
        }
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        setupToolbar();

    }

    @Override
    protected void initData() {
        emptyLayoutHelper = new NoDataLayoutHelper(this);

        recyclerView.setLinearLayout();
        adapter = new RankingAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void Error(String failString, int requestPosition) {
        recyclerView.setPullLoadMoreCompleted();

        // A failed later page is requested again on the next load more.
        if (pageIndex > defaultPage) {
            --pageIndex;
        }

        // The message is compared to one fixed text; only that case shows the network toast, and
        // the two branches pass different second flags to the empty layout.
        if (failString.equals("Network error")) {
            emptyLayoutHelper.setNotDataLayout(true, true);

            ToastUtils.toast(this, R.string.network_connection_exception);

        } else {
            emptyLayoutHelper.setNotDataLayout(true, false);
        }

    }




    @Override
    public void requestJsonObject(String json, int requestPosition) {

        switch (requestPosition) {

            case sortRequestCode:

                EmployeeRankingResponse sortResponse = gson.fromJson(json,EmployeeRankingResponse.class);

                // A null parse result skips both the empty-layout update and
                // setPullLoadMoreCompleted.
                if (sortResponse !=null) {
                    List<EmployeeRankingItem> list  = sortResponse.data;
                    // An empty or missing page leaves the adapter unchanged, but the empty layout
                    // is still re-evaluated below.
                    if (list!=null && list.size() > 0) {

                        // First-page rows are ranked by position: with 5 items, items 0 to 2 get
                        // ranking 1, 2 and 3, while items 3 and 4 keep the value parsed from the
                        // JSON. Later pages never set ranking.
                        if (pageIndex == defaultPage) {

                            for (int i = 0; i < list.size(); i++) {

                                if (i < 3) {
                                    list.get(i).ranking = i + 1;

                                }

                            }

                            adapter.addReDatas(list);
                        } else {
                            // Later pages use the overload that also receives pageSize, which is
                            // 10.
                            adapter.addReDatas(list, pageSize);
                        }
                    }

                    // After every non-null parse the empty-state layout follows
                    // adapter.blnDataBind(), whether or not rows were added.
                    if (adapter.blnDataBind()) {
                        emptyLayoutHelper.setNotDataLayout(true, true);

                    } else {
                        emptyLayoutHelper.setNotDataLayout(false, true);

                    }

                    recyclerView.setPullLoadMoreCompleted();

                }

                break;
            default:
                break;

        }

    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so after page 1 the next load-more asks for page 2 with
        // 10 rows.
        ++pageIndex;
        initNetWork();

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 sends the response down the first-page branch of requestJsonObject.
        pageIndex = defaultPage;
        initNetWork();

    }

    /***********************************
     *  私有对象方法                                *
     ***********************************/

    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // May stay null; initNetWork then falls back to timeType 1 and empty strings.
            filterEntity = (ReportFilter) bundle.getSerializable("rptTimeChooseEntity");
        }

    }


    private void setupToolbar() {
        Toolbar toolbar = initToolbar();

        Bundle bundle = getIntent().getExtras();

        if(bundle != null){
            currentTag = bundle.getInt("tag", 0);

            if (currentTag == employeeSaleTag) {
                setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.employee_crunchies));
                initNetWork();


            } else if (currentTag == makerSaleTag) {
                setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.employee_maker_crunchies));
                initNetWork();
            }

        }

        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);

    }

    /***********************************
     * 自定义共有方法 *
     ***********************************/

    public void getEmployeeReportEmpSaleSort(int timeType, String startTime, String endTime, String storeIds) {
        // pageIndex and pageSize come from the fields, not from parameters.
        ApiRequestTask.getEmployeeReportEmpSaleSort(this, sortRequestCode, storeIds, timeType, startTime, endTime,pageIndex, pageSize);

    }

    public void getEmployeeReportMakerSaleSort(int timeType, String startTime, String endTime, String storeIds) {
        ApiRequestTask.getEmployeeReportMakerSaleSort( this, sortRequestCode, storeIds,timeType, startTime, endTime, pageIndex, pageSize);

    }

    public void initNetWork() {
        int timeType = 1;
        String startTime = "";
        String endTime = "";
        String storeIds = "";

        if (filterEntity != null) {
            timeType = filterEntity.timeType;
            startTime = filterEntity.startTime;
            endTime = filterEntity.endTime;
            storeIds = filterEntity.storeIds;

        }

        // A currentTag of 0 matches neither branch, so no request is sent and no callback follows.
        if (currentTag == employeeSaleTag) {
            getEmployeeReportEmpSaleSort(timeType, startTime, endTime, storeIds);

        } else if (currentTag == makerSaleTag) {
            getEmployeeReportMakerSaleSort(timeType, startTime, endTime, storeIds);

        }

    }







}
