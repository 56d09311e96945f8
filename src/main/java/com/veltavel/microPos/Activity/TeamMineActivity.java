/*
 * Shows the user's team screen. Each resume requests the team info, and its response fills the
 * header texts, rebuilds the options menu, requests today's sales rank and draws a two-slice pie
 * chart of employee against micro-employee sales. The slices pass through a Realm file: setupChart
 * deletes the file, reopens it, setupPieData refills it and loadChartData reads it back into the
 * chart, while onPause closes that Realm again. The rank response fills the team sales line and
 * the rank list, or shows the empty layout instead. Menu items and clicks open the invite QR
 * dialog, the member request screen or the member list, depending on the loaded team and its
 * leader and recruit flags.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Adapter.TeamRankAdapter;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.FullyLinearLayoutManager;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Widget.BarberScrollView;
import com.veltavel.microPos.Widget.TwoDimensionCodeDialog;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.staff.SalesRankResponse;
import com.veltavel.microPos.staff.TeamInfoResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.realm.implementation.RealmPieData;
import com.github.mikephil.charting.data.realm.implementation.RealmPieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.RealmDemoData;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import org.apache.commons.lang.StringUtils;

/**
 * 我的团队
 */
public class TeamMineActivity extends BaseActivity
        implements View.OnClickListener,
        BarberScrollView.ScrollListener, RequestCallback {
    /**
     * Opened anew in setupChart on each team info response; onPause closes it, and onDestroy
     * closes it only if it is still open.
     */
    protected Realm realm;
    private ToolbarHelper titleBar;
    private RecyclerView rankRecyclerView;
    BarberScrollView scrollView;
    private LinearLayout topLayout, bottomLayout;
    private TextView nameText, leaderText, memberNumText, completeText, saleText;
    private NoDataLayoutHelper emptyLayout;
    /**
     * Tags handed to ApiRequestTask and returned as the tag argument, so requestJsonObject can
     * tell the two responses apart.
     */
    private static final int REQUEST_TEAM_INFO = 112;
    private ApiRequestTask teamInfoTask;
    private static final int REQUEST_TODAY_RANK = 113;
    private ApiRequestTask rankTask;
    private TeamRankAdapter rankAdapter;
    TwoDimensionCodeDialog shareDialog;
    private RelativeLayout playersLayout;
    private PieChart pieChart;
    /**
     * Stays null until a team info response carries data; the menu, the clicks, the rank request
     * and the chart all depend on it.
     */
    private TeamInfoResponse.TeamInfo team = null;

    @Override
    public void Error(String error, int tag) {
        // Reached for either request tag, so the loading dialog opened in initData is closed
        // whichever request failed.
        baseDialog.dismiss();
        ToastUtils.toast(context, error);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.team_mine_layout);
    }

    @Override
    protected void initViews() {
        titleBar = new ToolbarHelper(this);
        titleBar.setBackgroundResource(R.color.bg_color_white);
        titleBar.setComeBackIcon();
        titleBar.setCustomMiddleTitle(getString(R.string.store_team_mine_info_title), R.color.text_color_333333);

        rankRecyclerView = (RecyclerView) findViewById(R.id.rv_team_mine);
        scrollView = (BarberScrollView) findViewById(R.id.sv_team_mine);
        topLayout = (LinearLayout) findViewById(R.id.ll_team_mine1);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_team_mine2);
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_team_mine_team_details);
        nameText = (TextView) findViewById(R.id.tv_team_mine_name);
        leaderText = (TextView) findViewById(R.id.tv_team_mine_lead);
        memberNumText = (TextView) findViewById(R.id.tv_team_mine_num);
        completeText = (TextView) findViewById(R.id.tv_team_mine_complete);
        saleText = (TextView) findViewById(R.id.tv_team_mine_team_sale);
        scrollView.setOnScrollListener(this);
        // Both click targets are looked up with null checks, so the layout may leave either one
        // out.
        if (layout != null) {
            layout.setOnClickListener(this);
        }
        findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(new TeamMineLayoutListener(this));
        playersLayout = (RelativeLayout) findViewById(R.id.rl_List_of_players);
        if (playersLayout != null) {
            playersLayout.setOnClickListener(this);
        }
        pieChart = (PieChart) findViewById(R.id.mine_chart);
    }

    @Override
    protected void initData() {
        emptyLayout = new NoDataLayoutHelper(this);
        // Starts with the no-data view hidden; the rank response shows it again only when the
        // returned list is empty.
        emptyLayout.setNotDataLayout(false, true);
        rankAdapter = new TeamRankAdapter(context);
        rankRecyclerView.setAdapter(rankAdapter);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rankRecyclerView.setLayoutManager(linearLayoutManager);
        // The loading dialog opened here is closed by the first response or error; loadData sends
        // nothing, because the team info request is sent from onResume.
        baseDialog.show();

    }

    @Override
    protected void loadData() {
    }

    /**
     * Fills the four header lines. An empty leader or team name falls back to a placeholder, and
     * each line is a label string plus the value, with the value also passed on its own to
     * CommonUtils.setTextForeground together with a color.
     */
    private void showTeamInfo(TeamInfoResponse response) {
        String leader = null;
        if (StringUtils.isEmpty(response.data.teamLeader)) {
            leader = "暂无队长";
        } else {
            leader = response.data.teamLeader;
        }
        String team_name = null;
        if (StringUtils.isEmpty(response.data.teamName)) {
            team_name = "暂无团队名";
        } else {
            team_name = response.data.teamName;
        }
        nameText.setText(CommonUtils.
                setTextForeground(getString(R.string.store_team_mine_name) + team_name,
                        team_name, getResources().getColor(R.color.text_color_636363)));
        leaderText.setText(CommonUtils.
                setTextForeground(getString(R.string.store_team_mine_leader) + leader,
                        leader, getResources().getColor(R.color.text_color_636363)));
        memberNumText.setText(CommonUtils.
                setTextForeground(getString(R.string.store_team_mine_team_num) + response.data.teamNums + " 人",
                        response.data.teamNums + "", getResources().getColor(R.color.text_color_636363)));
        completeText.setText(CommonUtils.
                setTextForeground(getString(R.string.store_team_mine_task) + response.data.finishTask + " 个",
                        response.data.finishTask + "", getResources().getColor(R.color.text_color_636363)));
    }

    /**
     * Styles the pie's center text by position: the five-character prefix in gray, the rest from
     * index 5 bold and enlarged, and the last character gray again. For example, "今日销售额\n12.5元"
     * has 11 characters: 0..5 is the prefix, 5..10 is "\n12.5", 5..11 is enlarged and 10..11 is
     * "元". The text needs at least six characters for these spans.
     */
    private void showTodaySales(String todaySales) {
        SpannableString str = new SpannableString(todaySales);
        str.setSpan(new RelativeSizeSpan(1.1F), 0, 5, 0);
        str.setSpan(new StyleSpan(0), 0, 5, 0);
        str.setSpan(new ForegroundColorSpan(ColorTemplate.getGry51()), 0, 5, 0);
        // str.length() - (str.length() - 5) is always 5, the index just after the prefix.
        str.setSpan(new StyleSpan(1), str.length() - (str.length() - 5), str.length() - 1, 0);
        str.setSpan(new RelativeSizeSpan(1.1F), str.length() - (str.length() - 5), str.length(), 0);
        str.setSpan(new ForegroundColorSpan(ColorTemplate.getGryF28()), str.length() - (str.length() - 5), str.length() - 1, 0);
        str.setSpan(new ForegroundColorSpan(ColorTemplate.getGry51()), str.length() - 1, str.length(), 0);
        pieChart.setCenterText(str);
        pieChart.setDescription("");
    }

    /**
     * Does nothing until a team is loaded. The dialog and its share listeners are built on the
     * first call only and reused afterwards, so they keep the team values from that first call.
     */
    private void showInviteDialog() {
        if (team != null) {
            if (shareDialog == null) {
                // The QR payload is the stored employee path with the team id and the user id
                // appended; the same string is handed to both share listeners and the save
                // listener.
                String qrPath = UserPreferences.getCkyEmployeePath(context) + "&teamId=" + team.teamId + CommonUtils.getUserId(this);
                shareDialog = new TwoDimensionCodeDialog(context, qrPath);
                shareDialog.setCustomContent(R.string.store_team_mine_apply, R.string.store_team_mine_rank_apply_tip);
                shareDialog.setDownLoadVisibility();
                String shareTitle = UserPreferences.getUserStoreName(context) + team.teamLeader + "邀请你加入" + team.teamName + "！";
                String shareContent = team.teamName + "队员邀请~";
                shareDialog.setOnWechat(new TeamMineWechatClickListener(this, shareTitle, shareContent, qrPath));
                shareDialog.setOnFriend(new TeamMineFriendClickListener(this, shareTitle, shareContent, qrPath));
                shareDialog.setOnLoaction(new TeamMineQrSaveListener(this, qrPath));
            }
            shareDialog.dialogShow();
        }
    }


    private void requestTeamInfo() {
        teamInfoTask = ApiRequestTask.myTeamInfo(this, REQUEST_TEAM_INFO);
    }

    private void requestTodaySalesRank() {
        // Asks for the first page of 20 rows; it dereferences team, so it is called only after the
        // team info response has set it.
        rankTask = ApiRequestTask.getTeamTodaySalesRank(this, REQUEST_TODAY_RANK, team.teamId, 1, 20);
    }


    protected void setupChart(Chart<?> chart) {
        float sum = team.employeeSales + team.microEmployeeSales;
        // requestJsonObject already turns an all-zero pair into 1 and 1, so this return is reached
        // only when the two values add up to zero or less. It also keeps the division in
        // setupPieData from dividing by zero. On this path no Realm is opened and the chart keeps
        // whatever it showed before.
        if (sum <= 0) {
            return;
        }
        chart.setTouchEnabled(true);
        // PieChart does not extend BarLineChartBase, so for pieChart this axis setup is skipped.
        if (chart instanceof BarLineChartBase) {

            BarLineChartBase<?> barLineChart = (BarLineChartBase<?>) chart;
            barLineChart.setDrawGridBackground(false);
            barLineChart.setDragEnabled(true);
            barLineChart.setScaleEnabled(true);
            barLineChart.setPinchZoom(false);
            YAxis leftAxis = barLineChart.getAxisLeft();
            leftAxis.removeAllLimitLines();
            leftAxis.setTextSize(8f);
            leftAxis.setTextColor(Color.DKGRAY);
            leftAxis.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
            XAxis xAxis = barLineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(8f);
            xAxis.setTextColor(Color.DKGRAY);
            YAxis rightAxis = barLineChart.getAxisRight();
            rightAxis.setEnabled(false);
        }
        RealmConfiguration realmConfig = new RealmConfiguration.Builder(this)
                .name("myrealm.realm")
                .build();
        // The file is deleted before it is opened, so every response starts from an empty store; a
        // failed delete is printed and setup continues.
        try {
            Realm.deleteRealm(realmConfig);
            // Realm file has been deleted.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Realm.setDefaultConfiguration(realmConfig);
        realm = Realm.getInstance(realmConfig);
        // Order matters: setupPieData must write the two rows before loadChartData queries them.
        setupPieData();
        loadChartData();
    }

    /**
     * Sets shared value styling on the chart data; loadChartData then overrides the text color and
     * size right after calling it.
     */
    protected void formatDataSet(com.github.mikephil.charting.data.ChartData dataSet) {
        dataSet.setValueTextSize(8f);
        dataSet.setValueTextColor(Color.DKGRAY);
        dataSet.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
    }

    private void loadChartData() {
        // Reads the rows setupPieData just committed, one row per slice.
        RealmResults<RealmDemoData> results = realm.allObjects(RealmDemoData.class);
        // Slice sizes come from the "value" field and slice positions from "xIndex", the fields
        // filled by the RealmDemoData constructor in setupPieData.
        RealmPieDataSet<RealmDemoData> pieDataSet = new RealmPieDataSet<>(results, "value", "xIndex");
        pieDataSet.setColors(ColorTemplate.VORDIPLOM_COLORS_widget);
        pieDataSet.setLabel("Example market share");
        pieDataSet.setSliceSpace(2f);
        // Slice labels come from "xValue", which setupPieData fills with empty strings.
        RealmPieData data = new RealmPieData(results, "xValue", pieDataSet);
        formatDataSet(data);
        // These two calls run after formatDataSet, so white 12f text replaces its dark gray 8f.
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(12f);
        pieChart.setData(data);
        pieChart.animateY(1400);
    }

    protected void setupPieData() {
        // The employee share in percent, and the store share is the rest. For example,
        // employeeSales 30 and microEmployeeSales 70 give 30 and 70; the 1 and 1 fallback gives 50
        // and 50.
        float employeeRatio = team.employeeSales / (team.employeeSales + team.microEmployeeSales) * 100f;
        realm.beginTransaction();
        // Old rows are removed inside the same transaction as the inserts, so the chart never
        // reads more than these two rows.
        realm.clear(RealmDemoData.class);
        float storeRatio = 100 - employeeRatio;
        int count = 2;
        float[] values = {employeeRatio, storeRatio};
        String[] labels = {"", ""};
        for (int i = 0; i < count; i++) {
            RealmDemoData realmDemoData = new RealmDemoData(values[i], i, labels[i]);
            realm.copyToRealm(realmDemoData);
        }
        realm.commitTransaction();
        // The touch listener gets both percentages, so it sees the same split as the slices.
        pieChart.setOnTouchListener(new TeamMineDragTouchListener(this, employeeRatio, storeRatio));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_List_of_players:
                // Clicks before the team info has arrived are ignored.
                if (team == null) {
                    break;
                }
                Intent intent = new Intent(this, TeamListActivity.class);
                intent.putExtra("team_team_id", team.teamId);
                startActivityForResult(intent, 0);
                break;
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.base_toolbar_menu, menu);
        // The invite item appears only for a leader of a team that allows recruiting, and the
        // request item for any leader. The first call runs before the team is loaded and hides
        // both; invalidateOptionsMenu in requestJsonObject runs this again with the team set.
        if (team != null && team.allowedRecruit == 1 && team.isLeader == 1) {
            menu.findItem(R.id.action_search).setIcon(R.mipmap.team_rank_code);
            menu.findItem(R.id.action_search).setVisible(true);
        } else {
            menu.findItem(R.id.action_search).setVisible(false);
        }
        if (team != null && team.isLeader == 1) {
            menu.findItem(R.id.action_notification).setIcon(R.mipmap.team_rank_check);
            menu.findItem(R.id.action_notification).setVisible(true);
        } else {
            menu.findItem(R.id.action_notification).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (teamInfoTask != null) {
            teamInfoTask.cancel(true);
        }
        if (rankTask != null) {
            rankTask.cancel(true);
        }
        // onPause may already have closed the Realm, so it is closed here only if still open.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search:
                showInviteDialog();
                break;
            case R.id.action_notification:
                Intent intent = new Intent(this, TeamMemberRequestActivity.class);
                // Passes the whole team object under the key that onClick uses for the bare
                // teamId. The item is only visible once a leader's team has loaded, so team is set
                // here.
                intent.putExtra("team_team_id", team);
                startActivity(intent);
                break;
        }
        // The parent handler runs for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closed on every pause; onResume requests the team info again, and that response reopens
        // the Realm through setupChart.
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume fetches the team again, which redoes the header, the menu, the rank list
        // and the Realm-backed chart.
        requestTeamInfo();
    }

    // Keeps the second section from scrolling above the top of the first one.
    @Override
    public void onScroll(int scrollY) {
        // For example, with topLayout's top at 40, scrollY 120 places bottomLayout at 120 and
        // scrollY 10 places it at 40; its width and height stay the same.
        int first_page_bottom = topLayout.getTop();
        int second_page_top = Math.max(scrollY, first_page_bottom);
        bottomLayout.layout(0, second_page_top, bottomLayout.getWidth(), second_page_top + bottomLayout.getHeight());
    }

    @Override
    public void requestJsonObject(String json, int tag) {
        // Unlike Error, this checks isShowing first, because two responses arrive and only the
        // first still finds the dialog open.
        if (baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
        switch (tag) {
            case REQUEST_TEAM_INFO:
                TeamInfoResponse response = gson.fromJson(json, TeamInfoResponse.class);
                if (response != null) {
                    team = response.data;
                    // The member list entry stays visible only when a team is loaded and the user
                    // is its leader; with a null team, the || returns true at once.
                    if (team == null || team != null && team.isLeader != 1) {
                        playersLayout.setVisibility(View.GONE);
                    }
                    // Without a team, the header, the menu, the chart and the rank request keep
                    // their earlier state.
                    if (team == null) {
                        break;
                    }
                    // With no sales at all, show an even split without values.
                    if (team.microEmployeeSales == 0f && team.employeeSales == 0f) {
                        team.microEmployeeSales = 1f;
                        team.employeeSales = 1f;
                        pieChart.setDrawvlaue(false);
                    }
                    // Rebuilds the menu so that onCreateOptionsMenu sees the new team's leader and
                    // recruit flags.
                    invalidateOptionsMenu();
                    showTeamInfo(response);
                    // The rank request goes out before the chart is built; its handler touches
                    // only saleText and the list, so the order of the responses does not matter.
                    requestTodaySalesRank();
                    setupChart(pieChart);
                    // Builds the center text in the layout showTodaySales expects: the
                    // five-character prefix, a newline, the total and a one-character unit.
                    showTodaySales("今日销售额\n" + team.totalSales + "元");

                }
                break;
            case REQUEST_TODAY_RANK:
                SalesRankResponse rankResponse = gson.fromJson(json, SalesRankResponse.class);
                if (rankResponse != null) {
                    // The value part is formatted with CommonUtils.getFloat2Sting and passed again
                    // as the part to color.
                    saleText.setText(CommonUtils.
                            setTextForeground(getString(R.string.store_team_mine_team_sale) + CommonUtils.getFloat2Sting(rankResponse.data.todaySales) + "元",
                                    "" + CommonUtils.getFloat2Sting(rankResponse.data.todaySales), getResources().getColor(R.color.bg_color_ff8208)));

                    if (rankResponse.data.rankList != null && rankResponse.data.rankList.size() > 0) {
                        // Each resume asks again for page 1 of 20 rows and passes it to the
                        // adapter here.
                        rankAdapter.addReDatas(rankResponse.data.rankList);
                        emptyLayout.setNotDataLayout(false, true);
                    } else {
                        emptyLayout.setNotDataLayout(true, true);
                    }
                }
                break;
        }
    }
}
