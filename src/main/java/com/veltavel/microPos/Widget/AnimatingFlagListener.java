/*
 * Animator listener for a RippleHelper's ripple. It raises isRippleAnimating on start; on end it
 * clears both the ripple and pending flags and invalidates the host view so the finished state is
 * painted.
 */
package com.veltavel.microPos.Widget;

import com.nineoldandroids.animation.Animator;
/**
 * RippleHelper
 * 动画开始或者结束
 */
class AnimatingFlagListener implements Animator.AnimatorListener{

    final RippleHelper target;

    AnimatingFlagListener(RippleHelper glow) {
        this.target = glow;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.isAnimationPending = false;
        target.isRippleAnimating = false;
        target.hostView.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        target.isRippleAnimating = true;
    }
}
