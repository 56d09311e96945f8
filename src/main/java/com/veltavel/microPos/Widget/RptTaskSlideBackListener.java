/*
 * Ends the list's one-time upward slide by moving listContainer to where the translate animation
 * left it.
 */
package com.veltavel.microPos.Widget;

import android.view.animation.Animation;

class RptTaskSlideBackListener implements Animation.AnimationListener{

    final RptTaskScrollListener scrollListener;

    RptTaskSlideBackListener(RptTaskScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        scrollListener.popup.listContainer.clearAnimation();
        // The animation only moved the drawing, so Y goes from slideDistance to 0 to keep the list
        // up after clearAnimation.
        scrollListener.popup.listContainer.setY(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
