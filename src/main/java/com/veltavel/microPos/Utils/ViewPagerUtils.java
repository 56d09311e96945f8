/*
 * Prepares a ViewPager with a size derived from the screen width and two kept-alive pages on each
 * side. Neighbouring pages are drawn outside its bounds, and an expanding page transformer is
 * applied.
 */
package com.veltavel.microPos.Utils;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.ViewGroup;

public class ViewPagerUtils {

    public static void setupViewPager(ViewPager viewPager) {

        // 宽度取屏幕宽度的5/7，高宽比为4:3
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The pager's context must be an Activity, or this cast throws.
        Display display = ((Activity) viewPager.getContext()).getWindowManager().getDefaultDisplay();
        // Division runs first: 1080 / 7 = 154, times 5 = 770 wide, and 770 / 0.75 truncates to
        // 1026 high.
        params.width = display.getWidth() / 7 * 5;
        params.height = (int) (params.width / 0.75);

        viewPager.setOffscreenPageLimit(2);
        if (viewPager.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) viewPager.getParent();
            // Clipping is turned off on both parent and pager so that neighbouring pages show
            // beside the current one.
            group.setClipChildren(false);
            viewPager.setClipChildren(false);
        }
        viewPager.setPageTransformer(true, new ExpandingViewPagerTransformer());
    }

}
