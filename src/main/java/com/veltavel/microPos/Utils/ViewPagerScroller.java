/*
 * Scroller that ignores requested durations and uses its own fixed duration. It is installed into
 * a ViewPager by replacing the pager's private mScroller field through reflection. A duration set
 * at any time applies to every later scroll.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller {
    /**
     * Duration in milliseconds for every scroll, 2000 by default.
     */
    private int mScrollDuration = 2000;   

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator,
            boolean flywheel) {
        super(context, interpolator, flywheel);
    }
    /**
     * ViewPager 的 mScroller进行替换
     * @param viewpager
     */
    public void initViewPagerScroll(ViewPager viewpager){
        try {  
            // A reflection failure is only logged, and the pager keeps its own scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");  
            mScroller.setAccessible(true);  
            mScroller.set(viewpager, this);  
        } catch (Exception e) {  
        	e.printStackTrace();  
        }  
    }

    /**
     * set delay time
     */
    public void setScrollDuration(int duration){
        this.mScrollDuration = duration;
    }

    @Override  
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {  
        // The passed duration is ignored in favor of mScrollDuration, so every page change takes
        // the same time.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);  
    }  

	@Override  
    public void startScroll(int startX, int startY, int dx, int dy) {  
        super.startScroll(startX, startY, dx, dy, mScrollDuration);  
    }  

}
