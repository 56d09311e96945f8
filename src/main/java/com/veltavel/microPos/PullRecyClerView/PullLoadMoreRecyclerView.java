package com.veltavel.microPos.PullRecyClerView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.veltavel.microPos.Utils.DividerItemDecoration;
import com.veltavel.microPos.callback.RefreshListener;

/**
 * 下拉刷新、上拉加载更多的列表：SwipeRefreshLayout + RecyclerView，底部带加载中的进度条
 * <p>
 * Pulling down calls RefreshListener.onRefresh(); scrolling to the last row calls onLoadMore()
 * while setHasMore(true) holds (the default). Either way the list waits in that state until the
 * caller answers with setPullLoadMoreCompleted(), and no second refresh or load starts meanwhile.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;

    private ProgressBar mFooterView;

    private RefreshListener mPullLoadMoreListener;

    private boolean hasMore = true;

    private boolean isRefresh = false;

    private boolean isLoadMore = false;

    public PullLoadMoreRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);

        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isLoadMore) {
                    // A page is still loading: this pull is dropped.
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                isRefresh = true;
                if (mPullLoadMoreListener != null) {
                    mPullLoadMoreListener.onRefresh();
                }
            }
        });

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setVerticalScrollBarEnabled(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dx > 0 || dy > 0) {
                    checkLoadMore();
                }
            }
        });
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LayoutParams listParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        listParams.weight = 1;
        addView(mSwipeRefreshLayout, listParams);

        mFooterView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        mFooterView.setPadding(padding, padding, padding, padding);
        mFooterView.setVisibility(GONE);
        LayoutParams footerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footerParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mFooterView, footerParams);
    }

    /**
     * Starts loading the next page when the last row has come into view.
     */
    private void checkLoadMore() {
        if (!hasMore || isLoadMore || isRefresh || mPullLoadMoreListener == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (lastVisible != RecyclerView.NO_POSITION && lastVisible >= adapter.getItemCount() - 1) {
            isLoadMore = true;
            mFooterView.setVisibility(VISIBLE);
            mPullLoadMoreListener.onLoadMore();
        }
    }

    /**
     * 竖直方向的线性列表
     */
    public void setLinearLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * true turns pull-to-refresh off (screens whose onRefresh does nothing); false keeps it on.
     */
    public void setmRefreshLayout(boolean disabled) {
        mSwipeRefreshLayout.setEnabled(!disabled);
    }

    /**
     * true turns pull-to-refresh on, false turns it off.
     */
    public void setPullRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    /**
     * Shows or hides the pull-to-refresh spinner.
     */
    public void mSetRefreshing(boolean refreshing) {
        isRefresh = refreshing;
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * false stops onLoadMore until it is set back to true (a page shorter than the page size was
     * the last one).
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 分割线：draws the drawable between rows of the vertical list.
     */
    public void addItemDecoration(int drawableId) {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL_LIST, drawableId));
    }

    public void setOnPullLoadMoreListener(RefreshListener listener) {
        mPullLoadMoreListener = listener;
    }

    /**
     * 刷新或加载完成：stops the spinner and the footer, and lets the next pull or load start.
     */
    public void setPullLoadMoreCompleted() {
        isRefresh = false;
        isLoadMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
        mFooterView.setVisibility(GONE);
    }
}
