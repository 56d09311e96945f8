package com.veltavel.microPos.Activity;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;

import com.veltavel.microPos.Adapter.TeamMemberAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Widget.SearchRelativeLayout;
import com.veltavel.microPos.Widget.StoreStatusDialog;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.staff.EmployeeListResponse;

/**
 * 队员列表
 * <p>
 * The team comes as the int extra "team_team_id". A tap on a member opens its details; in manage
 * mode members are checked instead and removed from the team after a confirm dialog.
 */
public class TeamListActivity extends BaseActivity implements RequestCallback, RefreshListener,
        SearchRelativeLayout.SearchClickListener {

    private static final int REQUEST_MEMBERS = 1;
    private static final int REQUEST_DELETE = 2;
    private static final int PAGE_SIZE = 10;

    TeamMemberAdapter teamAdapter;
    private PullLoadMoreRecyclerView recyclerView;
    private SearchRelativeLayout searchLayout;
    private NoDataLayoutHelper emptyLayout;
    private StoreStatusDialog removeDialog;
    private ApiRequestTask membersTask, deleteTask;
    private int teamId;
    private String searchKeyword;
    private int pageNo = 1;
    private boolean manageMode = false;

    @Override
    protected void setLayout() {
        setContentView(R.layout.team_list_layout);
    }

    @Override
    protected void initViews() {
        ToolbarHelper titleBar = new ToolbarHelper(this);
        titleBar.setBackgroundResource(R.color.bg_color_white);
        titleBar.setComeBackIcon();
        titleBar.setCustomMiddleTitle(getString(R.string.team_list_title), R.color.text_color_333333);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_team_list);
    }

    @Override
    protected void initData() {
        teamId = getIntent().getIntExtra("team_team_id", 0);
        emptyLayout = new NoDataLayoutHelper(this);
        emptyLayout.setNotDataLayout(false, true);
        teamAdapter = new TeamMemberAdapter(context);
        teamAdapter.setTeamId(teamId);
        searchLayout = (SearchRelativeLayout) LayoutInflater.from(context).inflate(R.layout.search_item, null);
        searchLayout.setHint(R.string.store_team_list_hint);
        searchLayout.setOnSearchClickListener(this);
        teamAdapter.setHeaderView(searchLayout);
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(teamAdapter);
        recyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void loadData() {
        loadMembers();
    }

    private void loadMembers() {
        membersTask = ApiRequestTask.getTeamEmployeeList(this, REQUEST_MEMBERS, teamId, searchKeyword, pageNo, PAGE_SIZE);
    }

    /**
     * 移出选中的队员（由确认框 TeamListSelectDialogListener 调用）
     *
     * @param userIds 选中队员的id，逗号分隔
     */
    void addTeamMembers(String userIds) {
        baseDialog.show();
        deleteTask = ApiRequestTask.deleteTeamMember(this, REQUEST_DELETE, teamId, userIds);
    }

    private void setManageMode(boolean manage) {
        manageMode = manage;
        if (!manage) {
            teamAdapter.setAllChecked(false);
        }
        teamAdapter.setIsStatus(manage);
        invalidateOptionsMenu();
    }

    private void showRemoveDialog() {
        int size = teamAdapter.getSelectSize();
        if (size == 0) {
            ToastUtils.toast(context, "请选择队员");
            return;
        }
        if (removeDialog == null) {
            removeDialog = new StoreStatusDialog(context);
        }
        removeDialog.setTitleText(String.format(getString(R.string.team_list_remove_hint), size));
        removeDialog.setLeftText(R.string.store_team_list_cancel);
        removeDialog.setRightText(R.string.team_list_remove);
        removeDialog.showDoubleSelectorDialog();
        removeDialog.setOnStatusClickListener(new TeamListSelectDialogListener(this, removeDialog));
        removeDialog.showDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.base_toolbar_menu, menu);
        // Outside manage mode the search item is the "管理" button; in manage mode it removes the
        // checked members and the notification item leaves manage mode.
        MenuItem action = menu.findItem(R.id.action_search);
        action.setIcon(null);
        action.setTitle(getString(manageMode ? R.string.team_list_remove : R.string.store_team_list_all_manager));
        MenuItem cancel = menu.findItem(R.id.action_notification);
        cancel.setIcon(null);
        cancel.setTitle(getString(R.string.store_team_list_cancel));
        cancel.setVisible(manageMode);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                if (manageMode) {
                    showRemoveDialog();
                } else {
                    setManageMode(true);
                }
                break;
            case R.id.action_notification:
                setManageMode(false);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void confirmSearch() {
        onRefresh();
        searchLayout.hideInput();
    }

    @Override
    public void setSearchData(String str) {
        searchKeyword = str;
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        loadMembers();
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        loadMembers();
    }

    @Override
    public void Error(String msg, int requestCode) {
        recyclerView.setPullLoadMoreCompleted();
        if (requestCode == REQUEST_MEMBERS && pageNo > 1) pageNo--;
        baseDialog.dismiss();
        ToastUtils.toast(context, msg);
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        recyclerView.setPullLoadMoreCompleted();
        switch (requestCode) {
            case REQUEST_MEMBERS:
                EmployeeListResponse response = gson.fromJson(json, EmployeeListResponse.class);
                teamAdapter.setData(response.data, pageNo == 1);
                recyclerView.setHasMore(response.data != null && response.data.size() >= PAGE_SIZE);
                emptyLayout.setNotDataLayout(teamAdapter.blnDataBind(), true);
                break;
            case REQUEST_DELETE:
                baseDialog.dismiss();
                ToastUtils.toast(context, JsonUtils.jsonString(json, "msg"));
                teamAdapter.removeSelectorData();
                setManageMode(false);
                emptyLayout.setNotDataLayout(teamAdapter.blnDataBind(), true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (membersTask != null) membersTask.cancel(true);
        if (deleteTask != null) deleteTask.cancel(true);
        if (removeDialog != null) removeDialog.disDialog();
    }
}
