/*
 * Lists the user's gold earnings page by page under a header that shows the remaining and total
 * gold, two rotating rank items and a notice of a pending exchange. Loading and onRefresh both
 * send three requests at once: a page of earnings, the rank pair and the pending exchange amount;
 * onLoadMore sends only the next earnings page. Every response arrives in requestJsonObject keyed
 * by its tag, and pageIndex decides whether an earnings page replaces the list or extends it. The
 * exchange button opens an apply dialog unless the pending notice is showing, and a submitted
 * exchange triggers a full refresh.
 */
package com.veltavel.microPos.Activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Adapter.ProfitAdapter;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.TimerViewFlipper;
import com.veltavel.microPos.Widget.MoneyApplyDialog;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.staff.GoldDetailResponse;
import com.veltavel.microPos.model.task.StoreRankResponse;
import com.veltavel.microPos.network.ApiRequestTask;

import java.util.List;

/**
 * 由团队进入的我所赚的金币
 */
public class TeamMineProfitActivity extends BaseActivity implements View.OnClickListener, RequestCallback,RefreshListener {

    /**
     * Tags matched in requestJsonObject; Error moves the paging back only for REQUEST_EARNINGS.
     */
    private final static int REQUEST_EARNINGS = 1;
    private final static int REQUEST_TASK_SORT = 2;
    private final static int REQUEST_GOLD_EXCHANGE = 3;
    private final static int REQUEST_EXCHANGE_SUBMIT = 4;
    private final static int PAGE_SIZE = 10;
    /**
     * 1-based page of earnings last requested; onLoadMore advances it before sending and Error
     * moves it back.
     */
    private int pageIndex = 1;

    private NoDataLayoutHelper emptyLayout;
    private PullLoadMoreRecyclerView recyclerView;
    private ProfitAdapter adapter;
    private View headerView;
    private ApiRequestTask earningsTask;
    private ApiRequestTask taskSortTask;
    private ApiRequestTask goldExchangeTask;
    ApiRequestTask exchangeTask;

    private TextView surplusGoldText;
    private TextView totalGoldText;
    private TextView goldTipText;
    private LinearLayout goldTipLayout;
    private TimerViewFlipper flipper;

    private final int sortType = 1;
    /**
     * Rows collected across pages; page 1 replaces the list, and later pages are appended to it.
     */
    private List<GoldDetailResponse.GoldDetail.GoldDetailItem> detailList;
    /**
     * Remaining gold from the latest earnings response, handed to MoneyApplyDialog; it stays 0
     * until that response arrives.
     */
    int surplusGold = 0;

    /**
     * Builds one flipper item. Type 2 gets the total title and any other type gets the front
     * title; the type is also passed to the click listener.
     */
    private View createRankItem(int ranking, int type) {
        View item = LayoutInflater.from(context).inflate(R.layout.team_title_anim_item, flipper, false);

        TextView titleText = (TextView) item.findViewById(R.id.tv_tool_store_type_bottom);
        TextView rankingText = (TextView) item.findViewById(R.id.task_ranking_bottom);

        if (type == 2) {
            titleText.setText(getString(R.string.task_ranking_total));
            rankingText.setText(ranking + "");
        } else {
            titleText.setText(getString(R.string.task_ranking_front));
            rankingText.setText(ranking + "");
        }

        item.setOnClickListener(new TeamMineProfitTaskListener(this, type));

        return item;
    }

    private void initHeader() {
        // Inflated without a parent because initData hands it to the adapter as a header row, so
        // initData must run after initViews.
        headerView = LayoutInflater.from(context).inflate(R.layout.team_mine_profit_head, null);

        ((LinearLayout) headerView.findViewById(R.id.ll_task_title_left)).setOnClickListener(new TeamMineProfitCloseListener(this));
        TextView title = (TextView) headerView.findViewById(R.id.toolbar_title);
        title.setText(ResourceUtils.getStringResources(context, R.string.team_main_mine_profit));
        headerView.findViewById(R.id.tv_exchange).setOnClickListener(this);
        surplusGoldText = (TextView) headerView.findViewById(R.id.tv_team_main_achievement_payCount);
        totalGoldText = (TextView) headerView.findViewById(R.id.tv_team_main_achievement_count);
        flipper = (TimerViewFlipper) headerView.findViewById(R.id.fl_task_title_right);
        goldTipText = (TextView) headerView.findViewById(R.id.tv_gold_play);
        goldTipLayout = (LinearLayout) headerView.findViewById(R.id.ll_golds);
        // Stays hidden until the pending exchange response reports gold above zero; while it is
        // visible, onClick refuses new exchanges.
        goldTipLayout.setVisibility(View.GONE);
    }

    @Override
    public void Error(String error, int tag) {
        // Ends the loading indicator for every failed tag, not just for earnings.
        recyclerView.setPullLoadMoreCompleted();
        // Undoes the advance made in onLoadMore. For example, a failed page 3 sets pageIndex back
        // to 2, so the next load-more asks for page 3 again; page 1 is never moved back.
        if (tag == REQUEST_EARNINGS && pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        ToastUtils.toast(context, error);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.team_mineprofit_activity_main);
    }

    @Override
    protected void initViews() {
        initHeader();
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        emptyLayout = new NoDataLayoutHelper(this);
    }

    @Override
    protected void initData() {
        recyclerView.setLinearLayout();
        recyclerView.setmRefreshLayout(false);
        adapter = new ProfitAdapter();
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void loadData() {
        initNetWork();
    }

    public void initNetWork() {
        loadMore();
        // The three requests are independent, and their responses may arrive in any order.
        taskSortTask = ApiRequestTask.getTaskSort(this, REQUEST_TASK_SORT);
        goldExchangeTask = ApiRequestTask.myGoldExchangeApply(this, REQUEST_GOLD_EXCHANGE);
    }

    public void loadMore(){
        earningsTask = ApiRequestTask.myEarningsDetail(this, REQUEST_EARNINGS, pageIndex, PAGE_SIZE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exchange:
                // Only one exchange request may be under review at a time.
                if (goldTipLayout.getVisibility() == View.VISIBLE) {
                    ToastUtils.toast(context,"有一笔金币兑换在审核中，暂不可再次兑换");
                }else{
                    // The dialog gets the balance from the last earnings response; its confirm
                    // listener also holds the dialog.
                    MoneyApplyDialog dialog = new MoneyApplyDialog(context, surplusGold);
                    dialog.show();
                    dialog.setOnConfirmClickListener(new TeamMineProfitExchangeListener(this,dialog));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (earningsTask != null) {
            earningsTask.cancel(true);
        }
        if (taskSortTask != null) {
            taskSortTask.cancel(true);
        }
        if (goldExchangeTask != null) {
            goldExchangeTask.cancel(true);
        }
        if(exchangeTask != null) {
            exchangeTask.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {
        // pageIndex moves forward before the request is sent and is moved back in Error.
        pageIndex = pageIndex + 1;
        loadMore();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flipper rotation stops while paused and onResume starts it again.
        flipper.setStopAnim();
    }

    @Override
    public void onRefresh() {
        // Back to page 1, so the first page replaces the rows instead of being appended again.
        pageIndex = 1;
        initNetWork();
    }

    @Override
    protected void onResume() {
        super.onResume();
        flipper.setStartAnim();
    }

    @Override
    public void requestJsonObject(String json, int tag) {
        recyclerView.setPullLoadMoreCompleted();
        switch (tag) {
            case REQUEST_EARNINGS:
                GoldDetailResponse response = gson.fromJson(json, GoldDetailResponse.class);
                if (response != null) {
                    GoldDetailResponse.GoldDetail data = response.data;
                    if (data != null) {
                        // The balance texts update on every earnings response, even when its page
                        // has no rows.
                        surplusGold = data.surplusGold;
                        surplusGoldText.setText("" + surplusGold);
                        totalGoldText.setText("" + data.totalGold);
                        List<GoldDetailResponse.GoldDetail.GoldDetailItem> list = data.detail;

                        // An empty or missing page leaves the rows and the no-data view as they
                        // were.
                        if (list != null && list.size() > 0) {

                            // Page 1, or a first list arriving later, replaces the rows. For
                            // example, a third page of 10 rows grows 20 kept rows to 30, and the
                            // full list is passed again with PAGE_SIZE.
                            if (pageIndex == 1 || detailList == null) {
                                detailList = null;
                                detailList = list;
                                adapter.addReDatas(detailList);
                            } else {
                                detailList.addAll(list);
                                adapter.addReDatas(detailList,PAGE_SIZE);
                            }
                            if (adapter.blnDataBind()) {
                                emptyLayout.setNotDataLayout(true, true);
                            } else {
                                emptyLayout.setNotDataLayout(false, true);
                            }
                            recyclerView.setPullLoadMoreCompleted();
                        }
                    }
                }
                break;
            case REQUEST_TASK_SORT:
                StoreRankResponse sortResponse = gson.fromJson(json, StoreRankResponse.class);
                if (sortResponse.data != null) {
                    // currStoreSort is paired with the front title (type 1) and allStoreSort with
                    // the total title (type 2). The views of an earlier response are removed first.
                    flipper.removeAllViews();
                    View bottom = createRankItem(sortResponse.data.currStoreSort, 1);
                    View top = createRankItem(sortResponse.data.allStoreSort, 2);
                    flipper.addView(bottom);
                    flipper.addView(top);
                }
                break;
            case REQUEST_GOLD_EXCHANGE:
                // The pending amount sits one level down: the "data" string is read first, then
                // its "gold" field, with 0 when it is missing.
                String data = JsonUtils.jsonString(json, "data");
                if (data != null) {
                    int gold = JsonUtils.jsonInt(data, "gold", 0);
                    // No pending gold leaves the notice as it was; this is the only place that
                    // makes it visible.
                    if (gold > 0) {
                        goldTipText.setText(gold + "金币兑换申请审核中");
                        goldTipLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case REQUEST_EXCHANGE_SUBMIT:
                ToastUtils.toast(context,"申请成功");
                // Reloads the balance, the earnings from page 1, the ranks and the pending notice
                // after a successful submit.
                onRefresh();
                break;
        }
    }
}
