/*
 * A ListView with a pull-down header for refresh and a pull-up footer for loading more.
 * onTouchEvent turns finger movement into header height or footer margin. On release it may call
 * the listener's onRefresh or onLoadMore, then animates the header or footer back with one shared
 * Scroller, whose progress computeScroll applies to the part named by scrollMode. The list acts as
 * its own scroll listener and forwards calls to any listener given to setOnScrollListener, and it
 * also starts loading when scrolling stops on the last item with pull-load on. Callers end each
 * cycle with stopRefresh or stopLoadMore.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.veltavel.microPos.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {
  /**
   * Finger movement is divided by this value: a 90 px drag grows the header by 50 px.
   */
  private static final float OFFSET_RATIO = 1.8F;

  /**
   * Footer margin in pixels beyond which releasing the finger starts loading more.
   */
  private static final int LOAD_MORE_THRESHOLD = 10;
  /**
   * Length in milliseconds of the animation that settles the header or footer.
   */
  private static final int SCROLL_DURATION = 100;
  /**
   * scrollMode SCROLL_HEADER animates the header and SCROLL_FOOTER the footer.
   */
  private static final int SCROLL_FOOTER = 1;
  private static final int SCROLL_HEADER = 0;
  private Scroller scroller;
  private AbsListView.OnScrollListener scrollListener;
  private XListViewListener xListener;
  private XListViewHeader header;
  private XListViewFooter footer;
  private boolean pullRefreshEnabled;
  private boolean refreshing = false;
  private boolean pullLoadEnabled;
  private boolean loadingMore;
  private int scrollMode;
  /**
   * -1 means no gesture is being tracked, so onTouchEvent takes the current Y as its start.
   */
  private float lastY = -1.0F;
  /**
   * Set in onScroll and compared with totalItemCount - 1 to tell whether the list rests on its
   * last item.
   */
  private int lastVisibleIndex;
  private int totalItemCount;
  private boolean footerAdded = false;
  RelativeLayout headerContent;
  /**
   * Header height that must be passed to start a refresh, and the height the header keeps while
   * refreshing.
   */
  int refreshHeight;
  /**
   * Lets onLoadMore fire only once until stopLoadMore or setLoad(false) clears it.
   */
  private boolean loadMoreStarted = false;
  private View floatTitle;

  public XListView(Context context) {
    super(context);
    this.pullRefreshEnabled = true;
    initView(context);
  }

  public XListView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    this.pullRefreshEnabled = true;
    initView(context);
  }

  public XListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    this.pullRefreshEnabled = true;
    initView(context);
  }

  private void initView(Context context) {
    this.scroller = new Scroller(context, new DecelerateInterpolator());
    // Calls super because this class overrides setOnScrollListener to store an outside listener
    // instead.
    super.setOnScrollListener(this);
    this.header = new XListViewHeader(context);
    headerContent = ((RelativeLayout) this.header.findViewById(R.id.xlistview_header_content));
    // Added during construction, so the header comes before any adapter is set.
    addHeaderView(this.header);
    this.footer = new XListViewFooter(context);
    this.header.getViewTreeObserver().addOnGlobalLayoutListener(new XListViewGlobalLayoutListener(this));
  }

  @Override
  public void computeScroll() {
    // While the scroller runs, each frame applies its current Y to the part named by scrollMode
    // and asks for another redraw, which keeps the animation going.
    if (this.scroller.computeScrollOffset()) {
      if (this.scrollMode == SCROLL_HEADER) {
        this.header.setVisiableHeight(this.scroller.getCurrY());
      } else {
        this.footer.setBottomMargin(this.scroller.getCurrY());
      }
      postInvalidate();
      notifyScrolling();
    }
    super.computeScroll();

  }

  private void notifyScrolling() {
    if (this.scrollListener instanceof OnXScrollListener) {
      ((OnXScrollListener) this.scrollListener).onXScrolling(this);
    }
  }

  private void resetHeader() {
    // Collapses the header to 0, or, while refreshing, only down to refreshHeight. For example,
    // with refreshHeight 60 and a height of 150, it scrolls from 150 by -90; at 40 while
    // refreshing it stays put.
    int beforeY = this.header.getVisiableHeight();
    if (beforeY == 0) {
      return;
    }
    if ((this.refreshing) && (beforeY <= this.refreshHeight)) {
      return;
    }
    int afterY = 0;
    if ((this.refreshing) && (beforeY > this.refreshHeight)) {
      afterY = this.refreshHeight;
    }
    this.scrollMode = SCROLL_HEADER;
    this.scroller.startScroll(0, beforeY, 0, afterY - beforeY, SCROLL_DURATION);
    invalidate();
  }

  /**
   * The footer state is set on every call, but loadMoreStarted limits onLoadMore to one call per
   * cycle.
   */
  final void startLoadMore() {
    this.loadingMore = true;
    this.footer.setState(2);
    if (this.xListener != null && !loadMoreStarted) {
      loadMoreStarted = true;
      this.xListener.onLoadMore();
    }
  }

  private void resetFooter() {
    int beforeY = this.footer.getBottomMargin();
    if (beforeY > 0) {
      this.scrollMode = SCROLL_FOOTER;
      // Animates the margin from its current value back to 0.
      this.scroller.startScroll(0, beforeY, 0, -beforeY, SCROLL_DURATION);
      invalidate();
    }
  }

  @Override
  public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    this.totalItemCount = totalItemCount;
    if (this.scrollListener != null) {
      this.scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
    }
    // For example, first 5 with 4 visible gives index 8; when both are 0 the index is 0.
    if (firstVisibleItem + visibleItemCount > 0) {
      lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    } else {
      lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }
    if (floatTitle != null) {
      // Position 0 is the header, so the title shows only after the header and the first row have
      // scrolled off.
      if (firstVisibleItem != 0 && firstVisibleItem != 1) {
        floatTitle.setVisibility(VISIBLE);
      } else {
        floatTitle.setVisibility(INVISIBLE);
      }
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    // When the list stops on its last position, the footer is shown.
    if (scrollState==SCROLL_STATE_IDLE&&absListView.getLastVisiblePosition()==absListView.getCount()-1){
      footer.show();
    }
    if (this.scrollListener != null) {
      this.scrollListener.onScrollStateChanged(absListView, scrollState);
    }
    // Stopping at the bottom starts loading without a pull, when pull-load is enabled.
    if (pullLoadEnabled && (lastVisibleIndex == totalItemCount - 1) && (scrollState == SCROLL_STATE_IDLE)) {
      startLoadMore();
      resetFooter();
    }
  }

  private void updateFooterMargin(float delta) {
    int footerMargin = footer.getBottomMargin() + (int) delta;
    // While loading, the state is left alone, but the margin still follows the finger.
    if (pullLoadEnabled && !loadingMore) {
      //更新状态
      if (footerMargin > LOAD_MORE_THRESHOLD) {
        footer.setState(1);
      } else {
        footer.setState(0);
      }
    }
    footer.setBottomMargin(footerMargin);
  }

  private void updateHeaderHeight(float delta) {
    header.setVisiableHeight((int) delta + header.getVisiableHeight());

    // The state is not changed during a refresh, so a running refresh keeps its header state.
    if (pullRefreshEnabled && !refreshing) {
      if (header.getVisiableHeight() > refreshHeight) {
        header.setState(1);
      } else {
        header.setState(0);
      }
    }

    // Keeps the list pinned at its top while the header grows.
    setSelection(0);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Pull handling runs while either pull-load or pull-refresh is enabled.
    if (pullLoadEnabled || pullRefreshEnabled) {
      if (lastY == -1) {
        lastY = event.getRawY();
      }
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          lastY = event.getRawY();
          break;
        case MotionEvent.ACTION_MOVE:
          final float deltaY = event.getRawY() - lastY;
          lastY = event.getRawY();
          // The header comes first: at the top, a downward move or a header already showing
          // changes its height. Otherwise, at the bottom, an upward move (negative deltaY) or a
          // footer already showing increases the margin.
          if ((getFirstVisiblePosition() == 0) && (header.getVisiableHeight() > 0 || deltaY > 0)) {
            updateHeaderHeight(deltaY / OFFSET_RATIO);
            notifyScrolling();
          } else if ((getLastVisiblePosition() == totalItemCount - 1) && (footer.getBottomMargin() > 0 || deltaY < 0)) {
            updateFooterMargin(-deltaY / OFFSET_RATIO);
          }
          break;
        // Covers up, cancel and any other action: tracking ends, then a refresh or load may start.
        default:
          lastY = -1;

          // At the top, a release past refreshHeight starts a refresh and the header settles at
          // refreshHeight; otherwise the header collapses.
          if (getFirstVisiblePosition() == 0) {
            if (pullRefreshEnabled && header.getVisiableHeight() > refreshHeight) {
              refreshing = true;
              header.setState(2);
              if (xListener != null) {
                xListener.onRefresh();
              }
            }
            resetHeader();
          }
          // At the bottom, a release with the margin past the threshold starts loading; either way
          // the footer slides back.
          if (getLastVisiblePosition() == totalItemCount - 1) {
            if (pullLoadEnabled && (footer.getBottomMargin() > LOAD_MORE_THRESHOLD)) {
              startLoadMore();
            }
            resetFooter();
          }
          break;
      }
    }
    // The event always goes to ListView, so normal scrolling still happens.
    return super.onTouchEvent(event);
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    // The footer is added only once, even when setAdapter is called again.
    if (!footerAdded) {
      footerAdded = true;
      addFooterView(footer);
    }
    super.setAdapter(adapter);
  }

  public void setFloatTitle(View title) {
    this.floatTitle = title;
  }

  public void setLoad(boolean is) {
    this.loadMoreStarted = is;
  }

  /**
   * Stores the listener instead of registering it, so this list stays the real listener and
   * forwards each call.
   */
  @Override
  public void setOnScrollListener(AbsListView.OnScrollListener l) {
    this.scrollListener = l;
  }

  /**
   * Off hides the footer, removes it from layout and drops its click handler. On clears
   * loadingMore, resets the footer state and makes a click on the footer start a load.
   */
  public void setPullLoadEnable(boolean pullLoadEnable) {
    this.pullLoadEnabled = pullLoadEnable;
    if (!pullLoadEnabled) {
      footer.hide();
      footer.setVisibility(View.GONE);
      footer.setOnClickListener(null);
    } else {
      this.loadingMore = false;
      footer.hide();
      footer.setVisibility(View.VISIBLE);
      footer.setState(0);
      footer.setOnClickListener(new XListViewLoadMoreClickListener(this));
    }
  }

  public void setPullRefreshEnable(boolean pullRefreshEnable) {
    this.pullRefreshEnabled = pullRefreshEnable;
    if (!pullRefreshEnabled) {
      headerContent.setVisibility(View.INVISIBLE);
    } else {
      headerContent.setVisibility(View.VISIBLE);
    }
  }

  public void setXListViewListener(XListViewListener l) {
    this.xListener = l;
  }

  public void stopLoadMore() {
    // Clearing the guard first lets the next cycle call onLoadMore again.
    loadMoreStarted = false;
    footer.hide();
    if (this.loadingMore) {
      this.loadingMore = false;
      this.footer.setState(0);
    }
  }

  public void stopRefresh() {
    // Does nothing unless a refresh is running; otherwise the header collapses to 0, since
    // refreshing is now false.
    if (this.refreshing) {
      this.refreshing = false;
      resetHeader();
    }
  }

  public static abstract interface XListViewListener {
    public abstract void onLoadMore();

    public abstract void onRefresh();
  }

  public static abstract interface OnXScrollListener extends AbsListView.OnScrollListener {
    public abstract void onXScrolling(View paramView);
  }
}
