/*
 * A SwipeRefreshLayout that adds pull-up loading for its first ListView child. dispatchTouchEvent
 * records the finger's raw Y on down and move. On release, or on any list scroll, it starts
 * loading when the last item is showing, no load is running and the finger has moved up by at
 * least the touch slop. Starting a load marks it as running, adds a footer to the list and calls
 * the listener. The caller ends it with setLoading(false), which removes the footer and clears the
 * recorded positions. The list is found only after a layout pass, and until then no load can
 * start.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.veltavel.microPos.R;

/**
 * 自定义SwipeRefreshLayout控制上拉加载
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    /**
     * Raw screen Y at the last down and the last move; downY minus moveY is the upward pull.
     */
    private int downY;
    private int moveY;
    /**
     * Smallest upward pull, in pixels, that counts as pulling up; it also bounds horizontal drags
     * in onInterceptTouchEvent.
     */
    private int touchSlop;

    private ListView listView;
    private OnLoadListener loadListener;
    // 正在加载
    private boolean loading = false;

    /**
     * X at the last down, compared with later moves to spot horizontal drags.
     */
    private float downX;

    // listview底部
    public View mListViewFooter;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated with no parent; setLoading adds it to the list and removes it again.
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.list_view_footer, null, false);
    }

    // ListView底部显示加载更多的条件
    // 1.ListView滑到底部
    // 2.不处于加载状态
    // 3.手指上拉
    private boolean shouldLoadMore() {
        return isLastItemVisible() && !loading && isPullingUp();
    }

    private boolean isLastItemVisible() {
        // False until the ListView has been found and given an adapter. For example, with 20 rows
        // and no footer, this is true once position 19 is visible.
        return listView != null && listView.getAdapter() != null && listView.getLastVisiblePosition() == (listView.getAdapter().getCount() - 1);
    }

    private boolean isPullingUp() {
        // For example, with a slop of 8, a down at 900 and a move at 880, the pull is 20 and
        // counts; a downward drag gives a negative value.
        return (downY - moveY) >= touchSlop;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getRawY();
                // Setting moveY to downY means a tap with no move counts as zero pull.
                moveY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (shouldLoadMore()) {
                    startLoad();
                }
                break;
        }
        // The event always goes on to the parent, so refresh and list scrolling still work; the
        // load check runs alongside.
        return super.dispatchTouchEvent(ev);
    }


    // 解决左右滑动时水平移动事件被拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = MotionEvent.obtain(ev).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A horizontal move beyond the slop returns false so the child keeps the gesture;
                // smaller moves go through the parent's usual check.
                if (Math.abs(ev.getX() - downX) > touchSlop) { // 仅检测左右滑动，上下滑动交给父类处理
                    return false;
                }
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are only known after layout, so the lookup runs again on each layout until a
        // ListView is found.
        if (listView == null) {
            getListView();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // 滚动监听
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Uses moveY from the last gesture, so a fling that ends at the last item after an upward
        // pull can also start a load.
        if (shouldLoadMore()) {
            startLoad();
        }
    }

    private void startLoad() {
        // Without a listener, nothing is marked as loading and the footer is not added.
        if (loadListener != null) {
            setLoading(true);
            loadListener.onLoad();
        }
    }

    private void getListView() {
        // 判断容器有多少孩子
        int childs = getChildCount();
        if (childs > 0) {
            for (int i = 0; i < childs; i++) {
                View childView = getChildAt(i);
                if (childView instanceof ListView) {
                    listView = (ListView) childView;
                    // Set the scroll listen
                    listView.setOnScrollListener(this);
                    break;
                }
            }
        }
    }

    /**
     * Needs the ListView to have been found. True adds the footer; false removes it and zeroes
     * both Y values so an old pull cannot start the next load.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (this.loading) {
            listView.addFooterView(mListViewFooter);
        } else {
            listView.removeFooterView(mListViewFooter);
            downY = 0;
            moveY = 0;
        }
    }

    /**
     * Only changes the footer's visibility; it stays attached to the list.
     */
    public void setLoadingHidden(boolean b) {
        if(b){
            mListViewFooter.setVisibility(View.GONE);
        }else{
            mListViewFooter.setVisibility(View.VISIBLE);
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface OnLoadListener {
        public void onLoad();
    }

}
