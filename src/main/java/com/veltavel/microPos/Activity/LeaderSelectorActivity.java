/*
 * Lets the user pick a team leader from a paged list of the current store's team members that can
 * be searched, when adding a team member. Every load runs through loadMembers. onRefresh and the
 * search confirm reset pageNo to 1, while onLoadMore raises it. The request sends the shared
 * searchKeyword and pageNo fields. requestJsonObject and Error both end the pull indicator, and
 * they switch the no-data layout on or off by page and result. A member picked from the list is
 * handled by LeaderSelectListener.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.veltavel.microPos.Adapter.MemberListAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Widget.SearchRelativeLayout;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.staff.EmployeePageResponse;
import com.veltavel.microPos.network.ApiRequestTask;

/**
 * 团队成员添加-上级选择页面
 */
public class LeaderSelectorActivity extends BaseActivity implements SearchRelativeLayout.SearchClickListener,
        RequestCallback, RefreshListener {    private void loadMembers(){
        // Only one member request runs at a time. A new load cancels the one still in flight, so a
        // late reply for an older page or keyword cannot reach the callbacks.
        if(requestTask!=null){
            requestTask.cancel(true);
        }
        // The page size is fixed at 10. searchKeyword stays null until setSearchData is called,
        // and pageNo is whatever onRefresh or onLoadMore last left it at.
        requestTask = ApiRequestTask.checkTeamMember(this, REQUEST_CHECK_TEAM_MEMBER,
                UserPreferences.getUserStoreId(context),searchKeyword,String.valueOf(pageNo), String.valueOf(10));
    }

    /**
     * The request code that routes this screen's replies in requestJsonObject and Error.
     */
    private static final int REQUEST_CHECK_TEAM_MEMBER=111;
    private PullLoadMoreRecyclerView recyclerView;
    private MemberListAdapter memberAdapter;
    private ApiRequestTask requestTask;
    private NoDataLayoutHelper noDataLayoutHelper;

    private SearchRelativeLayout searchLayout;
    private String searchKeyword;
    /**
     * The page asked for by the next load. It is 1-based and starts at the first page.
     */
    private int pageNo = 1;

    @Override
    public void Error(String errorMessage, int requestCode) {
        // Stop the pull or load-more spinner whichever request failed, so the list can be pulled
        // again.
        recyclerView.setPullLoadMoreCompleted();
        ToastUtils.toast(context, errorMessage);
        switch(requestCode){
            case REQUEST_CHECK_TEAM_MEMBER:
                // Show the empty view only when the first page fails and
                // memberAdapter.blnDataBind() returns true.
                if (pageNo == 1 && memberAdapter.blnDataBind()) {
                    noDataLayoutHelper.setNotDataLayout(true, true);
                }
                // Roll back the increment done by onLoadMore, so the next load-more asks for the
                // same page again. For example, if page 3 fails, pageNo returns to 2, and the next
                // pull raises it to 3 once more.
                if (pageNo > 1) {
                    pageNo--;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.leader_selector_layout);
    }

    @Override
    protected void initViews() {
        ToolbarHelper toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setBackgroundResource(R.color.bg_color_white);
        toolbarHelper.setComeBackIcon();
        toolbarHelper.setCustomMiddleTitle(getString(R.string.team_add_people_selector_leader_title), R.color.text_color_333333);

        // The lookup is null-checked here, but initData later uses recyclerView without a check.
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_leader_selector);
        if(recyclerView!=null){
            recyclerView.setOnPullLoadMoreListener(this);
        }
    }

    /**
     * 完成搜索键盘按钮检索（网络）
     */
    @Override
    public void confirmSearch() {
        //网络检索
        onRefresh();
        // onRefresh has already reset pageNo to 1 and started the request with the current
        // searchKeyword, and closing the keyboard does not affect it.
        searchLayout.hideInput();
    }

    @Override
    protected void initData() {
        noDataLayoutHelper = new NoDataLayoutHelper(this);
        noDataLayoutHelper.setNotDataLayout(false, true);
        memberAdapter = new MemberListAdapter(context);
        recyclerView.setAdapter(memberAdapter);
        recyclerView.setLinearLayout();
        recyclerView.addItemDecoration(R.drawable.shape_divider);
        memberAdapter.setCheckHide(true);

        // Inflated with no parent and set as the adapter header, so the search box scrolls with
        // the member rows and does not stay fixed above them.
        searchLayout = (SearchRelativeLayout) LayoutInflater.from(context).inflate(R.layout.search_item, null);
        searchLayout.setEditorBackground(R.drawable.search_bg_corner);
        searchLayout.setHint(R.string.store_team_list_hint);
        searchLayout.setOnSearchClickListener(this);
        memberAdapter.setHeaderView(searchLayout);
        // A tapped member goes back to the caller as "team_lead_bean".
        memberAdapter.setOnItemClickListener(new LeaderSelectListener(this));
    }

    @Override
    protected void loadData() {
        // The first page loads with pageNo at 1 and no keyword.
        loadMembers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop any request still pending so its reply does not come back after the screen is gone.
        if(requestTask!=null){
            requestTask.cancel(true);
        }
    }

    @Override
    public void setSearchData(String str){
        // This only stores the keyword. Nothing is fetched until confirmSearch runs onRefresh.
        searchKeyword = str;
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        loadMembers();
    }

    @Override
    public void onRefresh() {
        pageNo=1;
        loadMembers();
    }

    @Override
    public void requestJsonObject(String jsonStr, int requestCode) {
        recyclerView.setPullLoadMoreCompleted();
        switch (requestCode) {
            case REQUEST_CHECK_TEAM_MEMBER:
                EmployeePageResponse response=gson.fromJson(jsonStr, EmployeePageResponse.class);
                // The empty view appears only when the first page comes back with no rows. A later
                // page with no rows leaves the list as it is.
                if(pageNo==1&&response.data.size()==0){
                    noDataLayoutHelper.setNotDataLayout(true, true);
                }else{
                    noDataLayoutHelper.setNotDataLayout(false, true);
                }
                // The second argument is true only for page 1, which tells the adapter whether
                // this is a first page or a following one.
                memberAdapter.setData(response.data, pageNo == 1);
                break;
            default:
                break;
        }
    }
}
