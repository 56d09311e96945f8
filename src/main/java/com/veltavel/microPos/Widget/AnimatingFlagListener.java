package com.veltavel.microPos.Widget;

/**
 * RippleHelper
 * 动画开始或者结束
 */
class AnimatingFlagListener implements com.d.a.a_2.a_3{

    final RippleHelper target;

    AnimatingFlagListener(RippleHelper glow) {
        this.target = glow;
    }

    @Override
    public void onAnimationCancel(com.d.a.a_2 animation) {

    }

    @Override
    public void onAnimationEnd(com.d.a.a_2 animation) {
        // Both flags are cleared before invalidate, so the next draw of the host sees the ripple
        // as finished.
        target.isAnimationPending = false;
        target.isRippleAnimating = false;
        target.hostView.invalidate();
    }

    @Override
    public void onAnimationRepeat(com.d.a.a_2 animation) {

    }

    @Override
    public void onAnimationStart(com.d.a.a_2 animation) {
        // Set when playback really begins, not when it is scheduled.
        target.isRippleAnimating = true;
    }
}
