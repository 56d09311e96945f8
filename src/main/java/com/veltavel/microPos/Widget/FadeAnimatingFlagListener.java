/*
 * Animator listener tracking a RippleHelper's fade. isFadeAnimating is true while the fade runs;
 * on end it and isAnimationPending drop to false and the host view is invalidated so the faded
 * state is drawn.
 */
package com.veltavel.microPos.Widget;

import com.nineoldandroids.animation.Animator;
class FadeAnimatingFlagListener implements Animator.AnimatorListener {

    final RippleHelper target;

    FadeAnimatingFlagListener(RippleHelper helper) {
        this.target = helper;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.isAnimationPending = false;
        target.isFadeAnimating = false;
        target.hostView.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        target.isFadeAnimating = true;
    }
}
