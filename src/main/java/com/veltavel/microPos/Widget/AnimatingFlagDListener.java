package com.veltavel.microPos.Widget;

class AnimatingFlagDListener implements com.d.a.a_2.a_3 {

    final RippleHelper target;

    AnimatingFlagDListener(RippleHelper glow) {
        this.target = glow;
    }

    @Override
    public void onAnimationCancel(com.d.a.a_2 animation) {

    }

    /**
     * Same as AnimatingFlagListener, but it tracks the fade flag instead of the ripple flag.
     */
    @Override
    public void onAnimationEnd(com.d.a.a_2 animation) {
        target.isAnimationPending = false;
        target.isFadeAnimating = false;
        target.hostView.invalidate();
    }

    @Override
    public void onAnimationRepeat(com.d.a.a_2 animation) {

    }

    @Override
    public void onAnimationStart(com.d.a.a_2 animation) {
        target.isFadeAnimating = true;
    }
}
