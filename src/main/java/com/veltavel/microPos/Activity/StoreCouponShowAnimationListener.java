/*
 * Listens to the animation that opens coupon search. At its start the cancel view shows and the
 * search layout hides. At its end the box is cleared, made focusable and focused, and then
 * showKeyboark is called, undoing what the hide listener set.
 */
package com.veltavel.microPos.Activity;

import com.nineoldandroids.animation.Animator;
import android.view.View;

class StoreCouponShowAnimationListener implements Animator.AnimatorListener {

    final StoreCouponActivity activity;

    StoreCouponShowAnimationListener(StoreCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.cancelView.setVisibility(View.VISIBLE);
        activity.searchLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        activity.searchEdit.setText("");
        // Focusability is restored before requestFocus, since a view that is not focusable cannot
        // take focus.
        activity.searchEdit.setFocusable(true);
        activity.searchEdit.setFocusableInTouchMode(true);
        activity.searchEdit.requestFocus();

        activity.showKeyboark();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
