/*
 * A ListView that adds its own first header: a FrameLayout 200dp high holding an ImageView. It
 * also registers itself as its own scroll listener. While the list is at the top, a downward
 * finger move stretches that header up to 1.5 times its base height, and up or cancel snaps it
 * back. On each scroll, the three optional overlay views passed in through the setters move up by
 * the header's offset and fade in proportion. Calling setOnScrollListener from outside replaces
 * this class as the listener, which stops the overlay movement.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * 头部图片可下拉放大的ListView：第一个头部是一张图片（getHeaderView），在顶部下拉时图片变高，
 * 松手复原；列表上滑时，叠在图片上的门店图标、门店信息和拨号按钮跟着图片上移并渐隐。
 */
public class PullToZoomListView extends ListView implements AbsListView.OnScrollListener {

    private FrameLayout headerContainer;
    private ImageView headerImage;
    private int headerHeight;
    private ImageView imageHead;
    private RelativeLayout rlDetails;
    private ImageView actionButton;
    /**
     * Negative means no gesture is in progress; ACTION_MOVE does not stretch while it is -1.
     */
    private float lastY = -1;

    public PullToZoomListView(Context context) {
        super(context);
        init(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 200dp converted to pixels; this base height drives the stretch limit and the fade ratio.
        headerHeight = (int) (200 * context.getResources().getDisplayMetrics().density);
        headerContainer = new FrameLayout(context);
        headerImage = new ImageView(context);
        headerContainer.addView(headerImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        // Added during construction, so it comes before any header a caller adds later.
        addHeaderView(headerContainer);
        setOnScrollListener(this);
    }

    public ImageView getHeaderView() {
        return headerImage;
    }

    public void setImageHead(ImageView imageHead) {
        this.imageHead = imageHead;
    }

    public void setRlDetails(RelativeLayout rlDetails) {
        this.rlDetails = rlDetails;
    }

    public void setActionButton(ImageView actionButton) {
        this.actionButton = actionButton;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 头部图片移出的距离（向上为负），整张移出后不再变化
        int offset = firstVisibleItem == 0 ? Math.min(0, headerContainer.getTop()) : -headerHeight;
        float alpha = 1f + (float) offset / headerHeight;
        // Null overlays are skipped, so any subset of the three may be set.
        for (View v : new View[]{imageHead, rlDetails, actionButton}) {
            if (v != null) {
                v.setTranslationY(offset);
                v.setAlpha(alpha);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Stretches only when the gesture started here, the header is the first visible
                // row and it is not scrolled up.
                if (lastY >= 0 && getFirstVisiblePosition() == 0 && headerContainer.getTop() >= 0) {
                    // The header grows by half the finger travel: an 80 px drag down adds 40 px.
                    int height = headerContainer.getHeight() + (int) ((ev.getY() - lastY) / 2);
                    // Below the base height (a drag upward), the event falls through to normal
                    // list scrolling.
                    if (height >= headerHeight) {
                        // Capped at 1.5 times the base height, for example 900 for a base of 600.
                        setHeaderHeight(Math.min(height, headerHeight * 3 / 2));
                        lastY = ev.getY();
                        // Consumed so the list does not also scroll while the header stretches.
                        return true;
                    }
                }
                // Updated even when not stretching, so the next move is measured from this point.
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // Restores the base height at once, with no animation.
                setHeaderHeight(headerHeight);
                break;
        }
        // Down, up and non-stretching moves still reach ListView, so clicks and flings keep
        // working.
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = height;
        // Setting the params again requests a new layout, so the new height takes effect.
        headerContainer.setLayoutParams(params);
    }
}
