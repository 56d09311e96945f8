/*
 * Shows a store ranking list that switches between two server lists from the toolbar. The text of
 * rankToggleText is the only record of which list is shown: getStoreRanking requests "/store/sort"
 * when it reads task_detail_store and "/store/currSort" otherwise. getDatas flips that text and
 * the toolbar title before requesting again. initData shows the loading dialog and makes the first
 * request, and pull-to-refresh repeats it for the same list. Each response or error clears the
 * adapter, so the list holds only the latest result, and the empty-data layout is updated from it.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.StoreRankingAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.StoreRanking;
import com.veltavel.microPos.entity.order.StoreRanking.StoreRank;
import com.veltavel.microPos.network.ApiRequestTask;

import java.util.List;

/**
 * 门店管理-我的门店页面
 */
public class StoreRankingActivity extends BaseActivity implements RequestCallback, RefreshListener {

    /**
     * Request code passed to ApiRequestTask and matched in requestJsonObject.
     */
    private final static int REQUEST_RANKING = 1024;

    private Toolbar toolbar;

    private PullLoadMoreRecyclerView rankingList;
    private StoreRankingAdapter adapter;

    private NoDataLayoutHelper emptyViewHelper;
    private TextView rankToggleText;


    private ApiRequestTask rankingTask;

    @Override
    protected void setLayout() {
        setContentView(R.layout.store_ranking_activity);
    }

    @Override
    protected void initViews() {
        initToolbars();

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_order);
        RadioButton leftRadio = (RadioButton) radioGroup.findViewById(R.id.rg_left);
        RadioButton centerRadio = (RadioButton) radioGroup.findViewById(R.id.rg_center);
        RadioButton rightRadio = (RadioButton) radioGroup.findViewById(R.id.rg_right);

        leftRadio.setText(ResourceUtils.getStringResources(context, R.string.to_be_shipped_text));
        centerRadio.setText(ResourceUtils.getStringResources(context, R.string.pending_receipt_text));
        rightRadio.setText(ResourceUtils.getStringResources(context, R.string.completed_text));

        // Checked changes on the three radio buttons go to a StoreRankingCheckedChangeListener
        // that receives this activity.
        radioGroup.setOnCheckedChangeListener(new StoreRankingCheckedChangeListener(this));

        rankingList = (PullLoadMoreRecyclerView) findViewById(R.id.rl_ranking_store);
        rankingList.setOnPullLoadMoreListener(this);
        // Load-more is turned off, matching the empty onLoadMore; only one page is ever fetched.
        rankingList.setHasMore(false);
    }

    @Override
    protected void initData() {
        emptyViewHelper = new NoDataLayoutHelper(this);
        adapter = new StoreRankingAdapter(this);
        rankingList.setAdapter(adapter);

        rankingList.setLinearLayout();

        baseDialog.show();
        getStoreRanking();
    }

    /**
     * Sent as the page parameter; nothing in this class changes it from 1.
     */
    int currentPage = 1;
    int orderLeft = 1;
    int orderCenter = 2;
    int orderRight = 3;


    @Override
    protected void loadData() {

    }

    public void getDatas() {
        baseDialog.show();
        // Toggle example: at start the text is store_ranking_mine, so a tap sets task_detail_store
        // and the store_ranking_me_title title, and the next request goes to "/store/sort". A
        // second tap restores both and switches back to "/store/currSort".
        if (rankToggleText.getText().toString().equals(getString(R.string.store_ranking_mine))) {
            rankToggleText.setText(getString(R.string.task_detail_store));
            setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.store_ranking_me_title));
        } else {
            rankToggleText.setText(getString(R.string.store_ranking_mine));
            setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.store_ranking_title));
        }
        getStoreRanking();
    }

    public void getStoreRanking() {
        // Chooses the path from the current toggle text, so the text must be updated before this
        // call, as getDatas does.
        rankingTask = ApiRequestTask.getStoreRanking(this, REQUEST_RANKING, rankToggleText.getText().toString().equals(getString(R.string.task_detail_store)) ? "/store/sort" : "/store/currSort", String.valueOf(currentPage));
    }




    public void initToolbars() {
        toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.store_ranking_title));

        MenuItem menuItem = toolbar.getMenu().findItem(R.id.action_notification);
        menuItem.setVisible(true);
        menuItem.setIcon(R.mipmap.report_store_down);

        rankToggleText = (TextView) toolbar.findViewById(R.id.tv_report_today);
        // This initial text makes getStoreRanking use "/store/currSort", paired with the
        // store_ranking_title set above.
        rankToggleText.setText(getString(R.string.store_ranking_mine));
        rankToggleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDatas();
            }
        });

        // The menu icon and the toggle text both call getDatas, so either one switches the list.
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_notification:
                        getDatas();
                        break;
                }
                // Returns true for every item, marking the click as handled.
                return true;
            }
        });
    }


    @Override
    public void Error(String error, int requestCode) {
        ToastUtils.toast(context, error);
        if (baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
        rankingList.mSetRefreshing(false);
        // On error the old rows are dropped too, and the empty layout gets the same arguments as
        // an empty result.
        adapter.clearData();
        emptyViewHelper.setNotDataLayout(true, true);
    }


    @Override
    public void requestJsonObject(String jsonObject, int requestCode) {

        if (baseDialog.isShowing()) {
            baseDialog.dismiss();
        }

        rankingList.mSetRefreshing(false);
        // Cleared before parsing so a null or empty result leaves no rows from the previous list.
        adapter.clearData();

        switch (requestCode) {
            case REQUEST_RANKING:
                StoreRanking storeRanking = gson.fromJson(jsonObject, StoreRanking.class);
                if (storeRanking != null) {
                    List<StoreRank> storeRank = storeRanking.data;
                    adapter.addReDatas(storeRank);
                }

                // blnDataBind decides which arguments the empty-data helper receives; its true
                // case matches what Error passes.
                if (adapter.blnDataBind()) {
                    emptyViewHelper.setNotDataLayout(true, true);
                } else {
                    emptyViewHelper.setNotDataLayout(false, true);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rankingTask != null) {
            // Cancels only the most recent request, since each new request replaces the stored
            // task.
            rankingTask.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        getStoreRanking();
    }

}
