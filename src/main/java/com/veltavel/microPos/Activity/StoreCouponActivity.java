/*
 * Shows a paged list of store coupons and a search bar that slides open and closed. loadData calls
 * getStoreCouponList, which sends the current keyword and page number to the server. The result
 * comes back through requestJsonObject, which replaces the list for the first page and appends to
 * it otherwise, or through Error, which rolls the page number back. The page field is shared by
 * all of these: onLoadMore increments it before a request, onRefresh resets it to FIRST_PAGE, and
 * Error undoes a failed increment.
 */
package com.veltavel.microPos.Activity;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.CouponRecyclerAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.entity.order.CouponStockResponse;
import com.veltavel.microPos.entity.order.CouponStockResponse.CouponStock;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class StoreCouponActivity extends BaseActivity implements View.OnClickListener,
        RequestCallback, RefreshListener {
    /**
     * Sent as the request code of every coupon list request.
     */
    private static final int TYPE_COUPON = 1;
    private PullLoadMoreRecyclerView recyclerView;
    private CouponRecyclerAdapter adapter;
    EditText searchEdit;
    RelativeLayout searchLayout;
    TextView cancelView;
    private ApiRequestTask requestTask;
    private boolean refreshing;
    private NoDataLayoutHelper noDataHelper;
    private TextView searchTopView;
    ArrayList<CouponStock> couponList = new ArrayList<>();
    /**
     * 1-based number of the most recently requested page; the request asks for 10 items per page.
     */
    int page = 1;
    /**
     * Search term sent with each list request; the cancel button resets it to empty.
     */
    String keyword = "";
    private final int FIRST_PAGE = 1;
    /**
     * 搜索栏展开/收起动画
     *
     * @param blnShow true 展开搜索栏，false 收起搜索栏
     */
    private void animateSearchBar(boolean blnShow) {
        ValueAnimator animator = null;
        // Horizontal offset that centres the edit box inside searchLayout, for example (600 - 200)
        // / 2 = 200 px; showing slides from that offset to 0, and hiding slides back.
        int x = (searchLayout.getWidth() - searchTopView.getWidth()) / 2;

        if (blnShow) {
            animator = ObjectAnimator.ofFloat(searchEdit, "translationX", x, 0);
            animator.addListener(new StoreCouponShowAnimationListener(this));

        } else {
            animator = ObjectAnimator.ofFloat(searchEdit, "translationX", 0, x);
            animator.addListener(new StoreCouponHideAnimationListener(this));
        }
        animator.setInterpolator(new DecelerateInterpolator());
        // Runs for 500 ms, slowing toward the end because of the DecelerateInterpolator.
        animator.setDuration(500);
        animator.start();
    }

    /**
     * 弹出软键盘
     */
    public void showKeyboark() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles the keyboard instead of forcing it open, so calling this while
        // the keyboard is already showing closes it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * 初始化title
     */
    private void initTitle() {
        Toolbar toobar = initToolbar();
        setToolbarTitle(toobar, ResourceUtils.getStringResources(context, R.string.store_coupon_activity));
        setMenuItemIcon(toobar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    public void Error(String errorMessage, int code) {
        baseDialog.dismiss();
        // Undoes the increment made by onLoadMore, so the next scroll asks for the same failed
        // page again; the first page is never decremented.
        if (page > FIRST_PAGE) {
            page--;
        }
        // Stops the pull or load-more indicator even though no data arrived.
        recyclerView.setPullLoadMoreCompleted();
        adapter.notifyDataSetChanged();
        ToastUtils.toast(context, errorMessage);

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.store_coupon_activity);
    }

    @Override
    protected void initViews() {
        initTitle();
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        searchTopView = (TextView) findViewById(R.id.tv_store_coupon_search_top);
    }

    @Override
    protected void initData() {
        recyclerView.setLinearLayout();
        recyclerView.setmRefreshLayout(false);
        adapter = new CouponRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new StoreCouponItemClickListener(this));
        searchEdit = (EditText) findViewById(R.id.et_store_coupon_search);
        searchEdit.setOnEditorActionListener(new StoreCouponEditorActionListener(this));
        recyclerView.setOnPullLoadMoreListener(this);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_store_coupon_search_click);
        searchLayout.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.tv_store_coupon_cancel);
        cancelView.setOnClickListener(this);
        noDataHelper = new NoDataLayoutHelper(this);
        noDataHelper.setNotDataLayout(true, true);
    }

    @Override
    protected void loadData() {

        getStoreCouponList();
    }

    /**
     * 获取优惠卷信息
     */
    public void getStoreCouponList() {
        // The blocking dialog is shown only for first-page loads; load-more requests rely on the
        // list's own indicator.
        if (page == FIRST_PAGE) {
            baseDialog.show();
        }

        // The task is kept so onDestroy can cancel it; its result arrives in requestJsonObject or
        // Error, because this activity is passed as the callback.
        requestTask = ApiRequestTask.getStoreCouponList(this, TYPE_COUPON, keyword, 2, page, 10);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_store_coupon_cancel:
                keyword = "";
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before the search bar collapses.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                animateSearchBar(false);
                break;
            case R.id.rl_store_coupon_search_click:
                animateSearchBar(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request started by the most recent getStoreCouponList call.
        requestTask.cancel(true);
    }



    @Override
    public void onLoadMore() {
        // Incremented before the request; Error rolls it back if the request fails.
        page++;
        getStoreCouponList();
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        page = FIRST_PAGE;
        getStoreCouponList();
    }

    @Override
    public void requestJsonObject(String jsonStr, int code) {
        baseDialog.dismiss();
        CouponStockResponse response = gson.fromJson(jsonStr, CouponStockResponse.class);
        if (response != null) {
            ArrayList<CouponStock> datas = response.data;
            // On the first page the adapter is emptied first, so a refresh replaces the list
            // instead of adding to it.
            if (page == FIRST_PAGE) {
                if (adapter.getListData() != null) {
                    adapter.getListData().clear();
                    adapter.notifyDataSetChanged();
                }
            }
            if (datas != null && datas.size() > 0) {
                if (page == FIRST_PAGE) {
                    adapter.addReDatas(datas);
                } else {
                    // Later pages are appended, with 10 passed to match the page size used in the
                    // request.
                    adapter.addReDatas(datas, 10);
                }
            }
            // Switches the no-data layout according to whether the adapter reports bound data.
            if (adapter.blnDataBind()) {
                noDataHelper.setNotDataLayout(true, true);
            } else {
                noDataHelper.setNotDataLayout(false, true);
            }

            recyclerView.setPullLoadMoreCompleted();
        }
    }
}
