package com.veltavel.microPos.Widget;

class ClickAfterAnimListener implements com.d.a.a_2.a_3 {

    final RippleHelper target;

    ClickAfterAnimListener(RippleHelper rippleHelper) {
        this.target = rippleHelper;
    }

    @Override
    public void onAnimationCancel(com.d.a.a_2 animation) {

    }

    /**
     * Deferred clicks run only after the ripple ends and alpha is reset to 0x21. Each pending flag
     * is cleared, even if rippleView is null, so it fires at most once.
     */
    @Override
    public void onAnimationEnd(com.d.a.a_2 animation) {
        target.isAnimationPending = false;
        target.isRippleAnimating = false;
        target.setAlpha(0x21);
        if (target.pendingClick) {
            if (target.rippleView != null)
                target.rippleView.performClickAfterAnimation();
            target.pendingClick = false;
        }
        if (target.pendingLongClick) {
            if (target.rippleView != null)
                target.rippleView.performLongClickAfterAnimation();
            target.pendingLongClick = false;
        }
    }

    @Override
    public void onAnimationRepeat(com.d.a.a_2 animation) {

    }

    @Override
    public void onAnimationStart(com.d.a.a_2 animation) {
        target.isRippleAnimating = true;
    }
}
