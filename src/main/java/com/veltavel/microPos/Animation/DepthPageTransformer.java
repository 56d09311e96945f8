/*
 * Transforms ViewPager pages as they scroll. A page moving off to the left keeps full size and
 * turns by up to 90 degrees. The page coming in from the right fades, shrinks toward 0.9, turns
 * and is held in place under the current page. Pages beyond one width on either side are made
 * invisible.
 */
package com.veltavel.microPos.Animation;

import com.nineoldandroids.view.ViewHelper;
import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            view.setAlpha(0);
        } else if (position <= 0) { // [-1,0]
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
            ViewHelper.setRotation(view,-90 * position);
        } else if (position <= 1) { // (0,1]
            view.setAlpha(1 - position);
            // Cancels the page's own scroll offset so it stays under the current page instead of
            // sliding in.
            view.setTranslationX(pageWidth * -position);
            // Scale goes linearly from 1 at position 0 to MIN_SCALE at 1. At 0.5 it is 0.95, with
            // alpha 0.5 and rotation -45 degrees.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE)
                    * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            ViewHelper.setRotation(view,-90 * position);
        } else { // (1,+Infinity]
            view.setAlpha(0);
        }
    }
}
