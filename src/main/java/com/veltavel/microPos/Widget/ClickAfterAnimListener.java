/*
 * Ripple animator listener that holds back clicks until the ripple finishes. On end it resets the
 * helper's flags and alpha, then fires any click or long click that was marked as pending on its
 * rippleView.
 */
package com.veltavel.microPos.Widget;

import com.nineoldandroids.animation.Animator;
class ClickAfterAnimListener implements Animator.AnimatorListener {

    final RippleHelper target;

    ClickAfterAnimListener(RippleHelper rippleHelper) {
        this.target = rippleHelper;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.isAnimationPending = false;
        target.isRippleAnimating = false;
        // The alpha is reset before the deferred clicks are dispatched.
        target.setAlpha(0x21);
        if (target.pendingClick) {
            if (target.rippleView != null)
                target.rippleView.performClickAfterAnimation();
            // The pending flag is cleared even when there is no rippleView. When both flags are
            // set, the click is dispatched before the long click.
            target.pendingClick = false;
        }
        if (target.pendingLongClick) {
            if (target.rippleView != null)
                target.rippleView.performLongClickAfterAnimation();
            target.pendingLongClick = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        target.isRippleAnimating = true;
    }
}
