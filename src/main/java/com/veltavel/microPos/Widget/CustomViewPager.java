/*
 * A ViewPager whose swipe paging can be switched off at runtime through setNoScroll; while it is
 * off, both touch entry points decline every event.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 用于屏蔽滑动事件的Viewpager
 */
public class CustomViewPager extends ViewPager {

    /**
     * 是否屏蔽事件
     */
    private boolean noScroll = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here keeps the pager from taking gestures away from its pages while
        // paging is disabled.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declining the event means swipes cannot move pages, while calls to setCurrentItem are
        // not affected by the flag.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(event);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
