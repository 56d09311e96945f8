package com.veltavel.microPos.Activity;

import android.view.View;

class StoreCouponHideAnimationListener implements com.d.a.a_2.a_3 {

    final StoreCouponActivity activity;

    StoreCouponHideAnimationListener(StoreCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(com.d.a.a_2 animation) {

        // Reverse of the show listener. The field is cleared and made unfocusable at the start.
        activity.searchEdit.setText("");
        activity.searchEdit.setFocusable(false);
        activity.searchEdit.setFocusableInTouchMode(false);
        activity.cancelView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(com.d.a.a_2 animation) {
        // The search layout reappears only when the animation ends.
        activity.searchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(com.d.a.a_2 animation) {

    }

    @Override
    public void onAnimationRepeat(com.d.a.a_2 animation) {

    }
}
