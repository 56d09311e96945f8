package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.MemberListAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Widget.SearchRelativeLayout;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.staff.EmployeePageResponse;
import com.veltavel.microPos.staff.TeamInfoResponse;

/**
 * 新建团队第二步：选择队员和队长，提交新团队
 * <p>
 * Reads the first step's TeamInfo from "team_add_bean". The leader comes back from
 * LeaderSelectorActivity as "team_lead_bean". After the team is added the screen returns
 * RESULT_TEAM_ADDED, which also closes TeamAddActivity.
 */
public class TeamAddMberActivity extends BaseActivity implements RequestCallback, RefreshListener,
        SearchRelativeLayout.SearchClickListener, View.OnClickListener {

    private static final int REQUEST_MEMBERS = 1;
    private static final int REQUEST_ADD_TEAM = 2;
    private static final int REQUEST_LEADER = 111;
    private static final int RESULT_TEAM_ADDED = 112;
    private static final int PAGE_SIZE = 10;

    MemberListAdapter memberAdapter;
    private PullLoadMoreRecyclerView recyclerView;
    private SearchRelativeLayout searchLayout;
    private TextView leaderText;
    private TextView countText;
    private TeamInfoResponse.TeamInfo teamInfo;
    private EmployeePageResponse.EmployeeItem leader;
    private ApiRequestTask membersTask, addTask;
    private String searchKeyword;
    private int pageNo = 1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.team_add_member_layout);
    }

    @Override
    protected void initViews() {
        setToolbarTitle(initToolbar(), ResourceUtils.getStringResources(context, R.string.team_add_member_title));
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_team_add_member);
        leaderText = (TextView) findViewById(R.id.tv_team_add_leader_name);
        countText = (TextView) findViewById(R.id.tv_team_add_member_count);
        findViewById(R.id.rl_team_add_leader).setOnClickListener(this);
        findViewById(R.id.tv_team_add_member_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        teamInfo = (TeamInfoResponse.TeamInfo) getIntent().getSerializableExtra("team_add_bean");
        memberAdapter = new MemberListAdapter(context);
        // The leader is one of the teamNums places, so at most teamNums - 1 members are picked.
        memberAdapter.setMaxMemberNum(teamInfo.teamNums - 1);
        memberAdapter.setOnItemClickListener(new TeamAddMemberCheckListener(this));
        searchLayout = (SearchRelativeLayout) LayoutInflater.from(context).inflate(R.layout.search_item, null);
        searchLayout.setHint(R.string.store_team_list_hint);
        searchLayout.setOnSearchClickListener(this);
        memberAdapter.setHeaderView(searchLayout);
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(memberAdapter);
        recyclerView.setOnPullLoadMoreListener(this);
        updateCheckCount(0);
    }

    @Override
    protected void loadData() {
        loadMembers();
    }

    private void loadMembers() {
        membersTask = ApiRequestTask.checkTeamMember(this, REQUEST_MEMBERS, UserPreferences.getUserStoreId(context),
                searchKeyword, String.valueOf(pageNo), String.valueOf(PAGE_SIZE));
    }

    /**
     * 已选队员数 / 可选人数
     */
    void updateCheckCount(int count) {
        countText.setText(getFormatData(R.string.team_add_member_count, count, teamInfo.teamNums - 1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_team_add_leader:
                startActivityForResult(new Intent(this, LeaderSelectorActivity.class), REQUEST_LEADER);
                break;
            case R.id.tv_team_add_member_confirm:
                if (leader == null) {
                    ToastUtils.toast(context, "请选择队长");
                    return;
                }
                baseDialog.show();
                addTask = ApiRequestTask.addTeam(this, REQUEST_ADD_TEAM, teamInfo.teamName, teamInfo.teamNums,
                        teamInfo.allowedRecruit, teamInfo.defaultRole, leader.userId, memberAdapter.getSelectorData());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LEADER && resultCode == Activity.RESULT_OK && data != null) {
            leader = (EmployeePageResponse.EmployeeItem) data.getSerializableExtra("team_lead_bean");
            leaderText.setText(leader.employeeName);
            // A member picked as leader is unpicked.
            memberAdapter.setLeader(leader.userId);
            updateCheckCount(memberAdapter.getCheckItemCount());
        }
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
        if (requestCode == REQUEST_MEMBERS && pageNo > 1) {
            pageNo--;
        }
        baseDialog.dismiss();
        ToastUtils.toast(context, msg);
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        recyclerView.setPullLoadMoreCompleted();
        switch (requestCode) {
            case REQUEST_MEMBERS:
                EmployeePageResponse response = gson.fromJson(json, EmployeePageResponse.class);
                memberAdapter.setData(response.data, pageNo == 1);
                recyclerView.setHasMore(response.data != null && response.data.size() >= PAGE_SIZE);
                break;
            case REQUEST_ADD_TEAM:
                baseDialog.dismiss();
                ToastUtils.toast(context, "团队创建成功");
                setResult(RESULT_TEAM_ADDED);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (membersTask != null) membersTask.cancel(true);
        if (addTask != null) addTask.cancel(true);
    }
}
