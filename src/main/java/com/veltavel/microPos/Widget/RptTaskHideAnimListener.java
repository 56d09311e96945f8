/*
 * Listener for the popup's out animation: the window is dismissed only when that animation ends,
 * so the slide-out stays visible until then.
 */
package com.veltavel.microPos.Widget;

import android.view.animation.Animation;

class RptTaskHideAnimListener  implements Animation.AnimationListener{
    final RptTaskPopup popup;

    RptTaskHideAnimListener(RptTaskPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        popup.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
