/*
 * Shows a store's member list in a load-more RecyclerView, sorted by one of three header columns:
 * consumption amount, time or points. Header taps, refresh and load-more all set selectedTab,
 * isAscending and pageIndex, then call getStoreVipData. This activity is the callback, so the
 * reply arrives in requestJsonObject or Error. Rows build up in dataList across pages, and
 * isRefresh tells requestJsonObject to clear the list before adding. initData and loadData use the
 * views that initViews looks up.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.VipPondAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.CustomerListResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;

import java.util.ArrayList;

/**
 * 会员池
 */
public class StoreVipPondActivity extends BaseActivity implements
        View.OnClickListener, RequestCallback, RefreshListener {

    private TextView tv_pond_consume, tv_pond_time, tv_pond_integarl;//消费金额、时间、积分汉字
    private ImageView iv_pond_consume, iv_pond_time, iv_pond_integarl;//消费金额、时间、积分箭头
    /**
     * Id of the header row tapped last. A tap on the same row flips isAscending, and a tap on
     * another row resets it to true.
     */
    private int lastSelectedId;
    private VipPondAdapter adapter;
    private ApiRequestTask request;
    private boolean isRefresh;
    private PullLoadMoreRecyclerView recyclerView;
    /**
     * First page number. pageIndex goes back to it on refresh and on header taps, and both
     * callbacks compare against it to tell an empty first page from an empty later one.
     */
    private final int startPage = 1;
    /**
     * Sort column sent with each request: 1 is consumption, 2 is time and 3 is points, the same
     * numbers setTitleStyle switches on.
     */
    private int selectedTab = 1;
    private final String ascText = "asc";
    private final String descText = "desc";
    private int pageIndex = 1;
    /**
     * Handed to getSortType. It is boxed, but every assignment here gives it a non-null value.
     */
    private Boolean isAscending = true;
    /**
     * Every row loaded so far across pages; the whole list goes to the adapter after each
     * successful reply.
     */
    private ArrayList<CustomerListResponse.CustomerItem> dataList = new ArrayList<CustomerListResponse.CustomerItem>();
    private NoDataLayoutHelper emptyLayout;// 未出现数据的情况显示的view

    @Override
    protected void setLayout() {
        setContentView(R.layout.store_vip_pond_activity);
    }

    @Override
    protected void initViews() {
        setupToolbar();
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        //消费金额、时间、积分信息布局
        RelativeLayout rl_pond_consume = (RelativeLayout) findViewById(R.id.rl_pond_consume);
        RelativeLayout rl_pond_time = (RelativeLayout) findViewById(R.id.rl_pond_time);
        RelativeLayout rl_pond_integarl = (RelativeLayout) findViewById(R.id.rl_pond_integarl);
        rl_pond_consume.setOnClickListener(this);
        rl_pond_time.setOnClickListener(this);
        rl_pond_integarl.setOnClickListener(this);


        tv_pond_consume = (TextView) findViewById(R.id.tv_pond_consume);
        tv_pond_time = (TextView) findViewById(R.id.tv_pond_time);
        tv_pond_integarl = (TextView) findViewById(R.id.tv_pond_integarl);

        iv_pond_consume = (ImageView) findViewById(R.id.iv_pond_consume);
        iv_pond_time = (ImageView) findViewById(R.id.iv_pond_time);
        iv_pond_integarl = (ImageView) findViewById(R.id.iv_pond_integarl);

        // Marks the consumption row as already selected, matching selectedTab 1, so the first tap
        // on it flips the order instead of resetting it.
        lastSelectedId = rl_pond_consume.getId();
        emptyLayout = new NoDataLayoutHelper(this);
        emptyLayout.setNotDataLayout(true, true);
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context,
                R.string.store_vip_pond));
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification,
                R.mipmap.title_search_blue);
        toolbar.getMenu().findItem(R.id.action_notification)
                .setOnMenuItemClickListener(new StoreVipPondMenuListener(this));

    }

    @Override
    protected void initData() {
        recyclerView.setLinearLayout();
        recyclerView.setmRefreshLayout(false);
        adapter = new VipPondAdapter(this);
        recyclerView.setAdapter(adapter);
        // The list reports onLoadMore and onRefresh back to this activity.
        recyclerView.setOnPullLoadMoreListener(this);
        adapter.setOnItemClickListener(new StoreVipPondItemClickListener(this));
    }

    @Override
    protected void loadData() {
        // The dialog is dismissed in requestJsonObject or Error. The first load passes true, which
        // getSortType turns into descText.
        baseDialog.show();
        getStoreVipData(selectedTab, true);
    }

    /**
     * Maps the flag to the sort string sent to the server: true gives descText and false gives
     * ascText. setImgState shows the down arrow for the same true value.
     */
    public String getSortType(boolean isAcending) {
        String type = "";
        if (isAcending) {
            type = descText;
        } else {
            type = ascText;
        }
        return type;
    }

    public void getStoreVipData(int selectedTab, boolean isAcending) {
        // Request id 1 is not checked by the callbacks, since this activity issues only this kind
        // of request. The page size 10 is the threshold requestJsonObject uses for setHasMore.
        // Each call overwrites request.
        request = ApiRequestTask.getStoreVipData(this, 1,
                MicroApplication.getCurrentUserId(), MicroApplication.getStoreId(),
                "", selectedTab, getSortType(isAcending), pageIndex, 10);

    }

    @Override
    public void onClick(View v) {
        // Example: in the starting state a tap on consumption flips isAscending to false, giving
        // ascText and the up arrow. A following tap on time resets it to true, giving descText and
        // the down arrow, and moves the highlight to column 2.
        switch (v.getId()) {
            case R.id.rl_pond_consume:
                selectedTab = 1;
                if (lastSelectedId == v.getId()) {
                    isAscending = !isAscending;
                } else {
                    isAscending = true;
                }
                setImgState(isAscending, iv_pond_consume);
                setTitleStyle(selectedTab);
                break;
            case R.id.rl_pond_time:
                selectedTab = 2;
                if (lastSelectedId == v.getId()) {
                    isAscending = !isAscending;
                } else {
                    isAscending = true;
                }
                setImgState(isAscending, iv_pond_time);
                setTitleStyle(selectedTab);
                break;
            case R.id.rl_pond_integarl:
                selectedTab = 3;
                if (lastSelectedId == v.getId()) {
                    isAscending = !isAscending;
                } else {
                    isAscending = true;
                }
                setImgState(isAscending, iv_pond_integarl);
                setTitleStyle(selectedTab);
                break;
            default:
                break;
        }
        // a new sort order starts again from the first page
        pageIndex = startPage;
        // Makes the reply replace dataList instead of appending to it.
        isRefresh = true;
        baseDialog.show();
        getStoreVipData(selectedTab, isAscending);
        // Recorded after the request, so the next tap compares against this row.
        lastSelectedId = v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recently started task is held in request, so that is the one canceled
        // here.
        if (request != null) {
            request.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {

        // pageIndex advances before the request, so the reply is taken as the next page. A failed
        // or empty page steps it back one, and it is reset to startPage on refresh or a header tap.
        pageIndex++;
        getStoreVipData(selectedTab, isAscending);
    }

    @Override
    public void onRefresh() {
        // Unlike onClick, this shows no dialog. The pull indicator is ended by
        // setPullLoadMoreCompleted in either callback.
        pageIndex = startPage;
        isRefresh = true;
        getStoreVipData(selectedTab, isAscending);
    }

    @Override
    public void Error(String ex, int requestId) {
        baseDialog.dismiss();

        recyclerView.setPullLoadMoreCompleted();
        LogUtils.e("会员池：" + ex);
        LogUtils.e(ex);

        // A failed first page shows the empty layout. A failed later page keeps the list and
        // undoes the increment made in onLoadMore.
        if (pageIndex == startPage) {
            emptyLayout.setNotDataLayout(true, true);
        } else {
            emptyLayout.setNotDataLayout(false, true);
            pageIndex--;
        }
    }

    @Override
    public void requestJsonObject(String json, int requestId) {
        LogUtils.e("会员池：" + json);
        baseDialog.dismiss();

        CustomerListResponse listResponse = gson.fromJson(json,
                CustomerListResponse.class);

        // A reply counts as data only with code SUCCESS and at least one row. Anything else goes
        // to the empty branch, including JSON that parses to null.
        if (listResponse != null
                && listResponse.code == ResultCodes.SUCCESS
                && listResponse.data != null && listResponse.data.size() > 0) {
            // If a refresh reply is empty, isRefresh stays set, so the next non-empty reply still
            // clears the old rows.
            if (isRefresh) {
                dataList.clear();
                isRefresh = false;
            }

            dataList.addAll(listResponse.data);
            adapter.addDatas(dataList);
            // A short page ends paging: a reply of 10 rows keeps load-more on, and a reply of 4
            // rows turns it off.
            if (listResponse.data.size() < 10) {
                recyclerView.setHasMore(false);
            } else {
                recyclerView.setHasMore(true);
            }
            emptyLayout.setNotDataLayout(false, true);
        } else {
            if (pageIndex == startPage) {
                emptyLayout.setNotDataLayout(true, true);
            } else {
                emptyLayout.setNotDataLayout(false, true);
                pageIndex--;
            }
        }
        // Runs after both branches, so the pull indicator stops on empty replies too.
        recyclerView.setPullLoadMoreCompleted();
    }


    /**
     * true shows report_store_down, matching descText from getSortType; false shows
     * report_store_top.
     */
    public void setImgState(boolean state, ImageView iv) {
        if (state) {
            iv.setImageResource(R.mipmap.report_store_down);
        } else {
            iv.setImageResource(R.mipmap.report_store_top);
        }
    }

    /**
     * Colors the chosen column's label with color_0b9fff and the other two with text_color_black,
     * and shows only that column's arrow. A tab value outside 1 to 3 changes nothing.
     */
    public void setTitleStyle(int tabPos) {
        switch (tabPos) {
            case 1:
                tv_pond_consume.setTextColor(ResourceUtils.getColorResources(context, R.color.color_0b9fff));
                tv_pond_time.setTextColor(ResourceUtils.getColorResources(context, R.color.text_color_black));
                tv_pond_integarl.setTextColor(ResourceUtils.getColorResources(context, R.color.text_color_black));
                iv_pond_consume.setVisibility(View.VISIBLE);
                iv_pond_time.setVisibility(View.INVISIBLE);
                iv_pond_integarl.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tv_pond_consume.setTextColor(ResourceUtils.getColorResources(context, R.color.text_color_black));
                tv_pond_time.setTextColor(ResourceUtils.getColorResources(context, R.color.color_0b9fff));
                tv_pond_integarl.setTextColor(ResourceUtils.getColorResources(context, R.color.text_color_black));
                iv_pond_consume.setVisibility(View.INVISIBLE);
                iv_pond_time.setVisibility(View.VISIBLE);
                iv_pond_integarl.setVisibility(View.INVISIBLE);
                break;
            case 3:
                tv_pond_consume.setTextColor(ResourceUtils.getColorResources(context, R.color.text_color_black));
                tv_pond_time.setTextColor(ResourceUtils.getColorResources(context, R.color.text_color_black));
                tv_pond_integarl.setTextColor(ResourceUtils.getColorResources(context, R.color.color_0b9fff));
                iv_pond_consume.setVisibility(View.INVISIBLE);
                iv_pond_time.setVisibility(View.INVISIBLE);
                iv_pond_integarl.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
