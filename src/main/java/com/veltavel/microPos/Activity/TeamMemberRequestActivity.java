/*
 * Shows a paged list of pending join applications for one team and lets the user approve or reject
 * them, singly or in bulk. initData reads the team from the intent, sets up the adapter and loads
 * page 1. Refresh, load-more and approve requests go through ApiRequestTask, and their results
 * come back to requestJsonObject or Error, told apart by request code. A toolbar item switches
 * edit mode, which shows the bottom bar. Its two buttons open a confirmation dialog through
 * showSelectorDialog. After a successful approve request, the selected rows are dropped from the
 * local list.
 */
package com.veltavel.microPos.Activity;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.veltavel.microPos.Adapter.TeamApplyAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Widget.BottomSelectorLinearLayout;
import com.veltavel.microPos.Widget.StoreStatusDialog;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RejectCallback;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.staff.ApplyListResponse;
import com.veltavel.microPos.staff.TeamInfoResponse;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 团队申请列表
 */

public class TeamMemberRequestActivity extends BaseActivity
        implements BottomSelectorLinearLayout.SelectorListener,
        RejectCallback, RequestCallback, RefreshListener {
    /**
     * Request codes let requestJsonObject and Error tell list responses from approve responses.
     */
    private static final int REQUEST_CODE_LIST = 112;
    private static final int REQUEST_CODE_APPROVE = 113;
    /**
     * Drives the toolbar items built in onCreateOptionsMenu and whether the bottom bar is shown.
     */
    private boolean editMode = false;
    /**
     * One-based page index: reset to 1 on refresh, raised on load-more and lowered again when a
     * later page fails.
     */
    private int currentPage = 1;
    /**
     * Stays null unless the intent carries the extra, yet loadTeamMembers reads teamId from it, so
     * callers must supply it.
     */
    private TeamInfoResponse.TeamInfo teamInfo = null;

    private ToolbarHelper titleBar;

    private RelativeLayout rootLayout;
    private PullLoadMoreRecyclerView recyclerView;
    private BottomSelectorLinearLayout bottomLayout;
    private TeamApplyAdapter adapter;

    /**
     * Created lazily and reused for every confirmation; closed on approve success and on destroy.
     */
    StoreStatusDialog selectorDialog;
    /**
     * Kept so onDestroy can cancel requests still in flight.
     */
    private ApiRequestTask listTask, approveTask;
    private NoDataLayoutHelper noDataLayout;

    @Override
    protected void setLayout() {
        setContentView(R.layout.team_member_request_layout);
    }

    @Override
    protected void initViews() {
        titleBar = new ToolbarHelper(this);
        titleBar.setBackgroundResource(R.color.bg_color_white);
        titleBar.setComeBackIcon();
        titleBar.setCustomMiddleTitle(getString(R.string.team_member_request_title), R.color.text_color_333333);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_team_member_request);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_team_request_list);

        bottomLayout = (BottomSelectorLinearLayout) findViewById(R.id.ll_team_member_bottom);
        bottomLayout.setOnSelectorItemClickListener(this);
        bottomLayout.setBottomItemContent(R.string.team_member_all_cancel, R.string.team_member_all_confirm);
        bottomLayout.setAboveView(rootLayout);

        recyclerView.addItemDecoration(R.drawable.shape_divider_15);
    }


    @Override
    protected void initData() {
        // The extra carries a serialized TeamInfo object, not a bare id.
        if (getIntent().hasExtra("team_team_id")) {
            teamInfo = (TeamInfoResponse.TeamInfo) getIntent().getSerializableExtra("team_team_id");
        }

        noDataLayout = new NoDataLayoutHelper(this);
        // Starts with the no-data view hidden until the first response decides.
        noDataLayout.setNotDataLayout(false, true);

        adapter = new TeamApplyAdapter(this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(this);
        // The progress dialog is dismissed in requestJsonObject or Error, whichever answers first.
        baseDialog.show();
        loadTeamMembers();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.base_toolbar_menu, menu);
        // Hidden by default; only edit mode shows it again.
        menu.findItem(R.id.action_notification).setVisible(false);
        if (editMode) {
            menu.findItem(R.id.action_search).setIcon(null);
            menu.findItem(R.id.action_search).setTitle(getString(R.string.store_team_list_all_selector));
            menu.findItem(R.id.action_notification).setVisible(true);
            menu.findItem(R.id.action_notification).setIcon(null);
            menu.findItem(R.id.action_notification).setTitle(getString(R.string.store_team_list_cancel));
        } else {
            menu.findItem(R.id.action_search).setIcon(R.mipmap.team_menu_editor);
            menu.findItem(R.id.action_search).setTitle(getString(R.string.store_team_list_all_manager));
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight and closes the dialog when the screen is destroyed.
        if (listTask != null) {
            listTask.cancel(true);
        }
        if (approveTask != null) {
            approveTask.cancel(true);
        }
        if (selectorDialog != null) {
            selectorDialog.disDialog();
        }
    }

    @Override
    public void onLoadMore() {
        // If this page fails, Error rolls currentPage back so the same page is asked for again.
        currentPage += 1;
        loadTeamMembers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_search:
                // The same item id serves both modes, so its current title decides whether to
                // enter edit mode or select every row.
                if (item.getTitle().equals(getString(R.string.store_team_list_all_manager))) {
                    editMode = true;
                    invalidateOptionsMenu();
                    bottomLayout.setLayoutAnimTran(editMode);
                    adapter.setBottomHide(true);
                    adapter.notifyDataSetChanged();
                    // Pull-refresh and load-more stay off while editing; leaving edit mode turns
                    // them back on.
                    setRefreshLoading(false);
                } else {
                    setAllSelected(true);
                }

                break;

            case R.id.action_notification:
                editMode = false;
                invalidateOptionsMenu();
                bottomLayout.setLayoutAnimTran(editMode);
                // Leaving edit mode clears every selection, so no stale flags reach the next bulk
                // action.
                setAllSelected(false);
                adapter.setBottomHide(false);
                adapter.notifyDataSetChanged();
                setRefreshLoading(true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes setData treat the response as the first page.
        currentPage = 1;
        loadTeamMembers();
    }

    @Override
    public void rejectApplyCallback(String ids, int position, boolean isRequest) {
        // A single reject from the adapter sends the same approve request, so its result arrives
        // under REQUEST_CODE_APPROVE.
        rejectApply(ids, position);
    }

    @Override
    public void requestJsonObject(String requestResultStr, int requestCode) {
        if (baseDialog.isShowing())
            baseDialog.dismiss();

        switch (requestCode) {
            case REQUEST_CODE_LIST: {
                recyclerView.setPullLoadMoreCompleted();
                ApplyListResponse response = gson.fromJson(requestResultStr, ApplyListResponse.class);
                // The empty view appears only when page 1 is empty. For example, if page 3 returns
                // 0 items, the view stays hidden and the earlier rows remain.
                if (currentPage == 1 && response.data.size() == 0) {
                    noDataLayout.setNotDataLayout(true, true);
                } else {
                    noDataLayout.setNotDataLayout(false, true);
                }
                // Passes whether this is page 1 so the adapter can tell the first page from later
                // ones.
                adapter.setData(response.data, currentPage == 1);
            }
            break;
            case REQUEST_CODE_APPROVE:
                ToastUtils.toast(context, "操作成功!");
                if (selectorDialog != null) {
                    selectorDialog.disDialog();
                }
                adapter.dismissAdapterDialog();
                // Drops every row whose isSelected flag is set from the local list instead of
                // reloading from the server.
                removeSelectedItems();

                break;
        }
    }

    @Override
    public void Error(String errorMsg, int requestCode) {
        if (baseDialog.isShowing())
            baseDialog.dismiss();
        recyclerView.setPullLoadMoreCompleted();
        ToastUtils.toast(context, errorMsg);
        switch (requestCode) {
            case REQUEST_CODE_LIST:
                // On a first-page failure, whether the empty view appears depends on
                // adapter.blnDataBind().
                if (currentPage == 1 && adapter.blnDataBind()) {
                    noDataLayout.setNotDataLayout(true, true);
                }
                // Example: if page 3 fails, currentPage goes back to 2, and the next onLoadMore
                // asks for page 3 again.
                if (currentPage > 1) {
                    currentPage -= 1;
                }
                break;
            case REQUEST_CODE_APPROVE:
                unselectFirstItem();
                break;
        }
    }

    /**
     * Clears only the first selected row it finds, and refreshes just that row; any later selected
     * rows keep their flag.
     */
    private void unselectFirstItem() {
        for (int i = 0; i < adapter.getListData().size(); i++) {
            if (adapter.getListData().get(i).isSelected) {
                adapter.getListData().get(i).isSelected = false;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Joins the ids of the selected rows with commas and trims the trailing comma. For example,
     * selected ids 5 and 9 give "5,9", and no selection gives "".
     */
    final String getSelectedIds() {
        List<ApplyListResponse.ApplyItem> datas = adapter.getListData();
        StringBuilder builder = new StringBuilder();
        for (ApplyListResponse.ApplyItem item : datas) {
            if (item.isSelected) {
                builder.append(item.id + ",");
            }
        }
        String id = builder.toString();
        id = StringUtils.isEmpty(id) ? "" : builder.deleteCharAt(builder.length() - 1).toString();
        return id;
    }

    private void loadTeamMembers() {
        // Page size is fixed at 10.
        listTask = ApiRequestTask.getTeamEmployeeApplyList(this, REQUEST_CODE_LIST, teamInfo.teamId, currentPage, 10);
    }

    private void removeSelectedItems() {
        // Removes through the iterator so the list can shrink while it is being traversed.
        Iterator<ApplyListResponse.ApplyItem> iterator = adapter.getListData().iterator();
        while (iterator.hasNext()) {
            ApplyListResponse.ApplyItem apply = iterator.next();
            if (apply.isSelected) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void setAllSelected(boolean isSelected) {
        List<ApplyListResponse.ApplyItem> datas = adapter.getListData();
        for (int i = 0; i < datas.size(); i++) {
            // Only rows whose flag actually changes are notified, which avoids redrawing the whole
            // list.
            if (datas.get(i).isSelected != isSelected) {
                datas.get(i).isSelected = isSelected;
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Type 2 comes from the bottom bar's left button and type 1 from its right button. With no
     * selected rows it only shows a toast. For type 1, when adapter.isMemberBeyond() is true, a
     * single-button dialog is shown instead. Its title uses the team name and the first row's
     * getDiffNum().
     */
    public void showSelectorDialog(final int type) {
        if (adapter == null) {
            return;
        }
        final int size = adapter.getTeamSelectorChildCount();
        if (size == 0) {
            ToastUtils.toast(context, "请选择申请员工");
            return;
        }

        if (selectorDialog == null) {
            selectorDialog = new StoreStatusDialog(context);
        }
        if (type == 2) {
            selectorDialog.setTitleText(String.format(context.getString(R.string.employee_apply_all_reject_hint), size));
            selectorDialog.setLeftText(R.string.team_member_all_cancel);
            selectorDialog.setRightText(R.string.store_queue_details_dialog_store_cancel);
            selectorDialog.showDoubleSelectorDialog();
        } else if (type == 1) {
            if(adapter.isMemberBeyond()){
                //超额了
                selectorDialog.setTitleText(String.format(context.getString(R.string.member_selector_title_num_double_limit_tips)
                , teamInfo.teamName, adapter.getListData().get(0).getDiffNum(  )));
                selectorDialog.setMiddleText(R.string.store_queue_details_dialog_online_confirm);
                selectorDialog.showSingleSelectorDialog();
            } else {
                selectorDialog.setTitleText(String.format(context.getString(R.string.employee_apply_all_pass_hint), size));
                selectorDialog.setLeftText(R.string.team_member_all_confirm);
                selectorDialog.setRightText(R.string.store_queue_details_dialog_store_cancel);
                selectorDialog.showDoubleSelectorDialog();
            }
        }
        // The listener is replaced on each call, so the reused dialog always reports the type it
        // was last opened with.
        selectorDialog.setOnStatusClickListener(new TeamMemberRequestDialogListener(this, type));
        selectorDialog.showDialog();
    }

    /**
     * Pull-refresh and has-more are switched together, so load-more is also blocked while editing.
     */
    public void setRefreshLoading(boolean enable) {
        recyclerView.setPullRefreshEnable(enable);
        recyclerView.setHasMore(enable);
    }

    @Override
    public void OnLeftClick() {
        showSelectorDialog(2);
    }

    @Override
    public void OnRightClick() {
        showSelectorDialog(1);
    }

    /**
     * Shows the progress dialog first, since the approve response or error is what dismisses it.
     */
    void rejectApply(String ids, int position) {
        baseDialog.show();
        requestApprove(ids, position);
    }

    private void requestApprove(String ids, int position) {
        approveTask = ApiRequestTask.approveTeamEmployeeApply(this, REQUEST_CODE_APPROVE, ids, position);
    }
}
