/*
 * A ScrollView that passes each change of vertical scroll position to one optional listener, after
 * its own scroll handling.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView
 */
public class BarberScrollView extends ScrollView {

    /**
     * Only one listener is held; setting another replaces it, and setting null stops the
     * callbacks.
     */
    private ScrollListener scrollListener;

    public BarberScrollView(Context context) {
        super(context);
    }

    public BarberScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarberScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the new vertical offset is passed on; the horizontal and old values are
            // dropped.
            scrollListener.onScroll(t);
        }
    }

    public interface ScrollListener {
        /**
         * @param scrollY 当前纵向滚动距离
         */
        void onScroll(int scrollY);
    }
}
