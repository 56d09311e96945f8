/*
 * Listener for the popup's in animation. When it ends, the content view switches from transparent
 * to a translucent dark backdrop.
 */
package com.veltavel.microPos.Widget;

import android.view.animation.Animation;

class RptTaskShowAnimListener implements Animation.AnimationListener{

    final RptTaskPopup popup;

    RptTaskShowAnimListener(RptTaskPopup popup) {
        this.popup = popup;
    }


    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        popup.contentView.setBackgroundColor(0x30000000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
