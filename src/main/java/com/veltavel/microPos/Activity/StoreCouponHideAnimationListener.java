/*
 * Listens to the animation that closes coupon search. At its start it clears the search text,
 * makes the box unfocusable and hides the cancel view. At its end the search layout reappears.
 * Cancel and repeat are ignored.
 */
package com.veltavel.microPos.Activity;

import com.nineoldandroids.animation.Animator;
import android.view.View;

class StoreCouponHideAnimationListener implements Animator.AnimatorListener {

    final StoreCouponActivity activity;

    StoreCouponHideAnimationListener(StoreCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

        activity.searchEdit.setText("");
        // Both focus flags are turned off and stay off until the show listener turns them back on.
        activity.searchEdit.setFocusable(false);
        activity.searchEdit.setFocusableInTouchMode(false);
        activity.cancelView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.searchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
