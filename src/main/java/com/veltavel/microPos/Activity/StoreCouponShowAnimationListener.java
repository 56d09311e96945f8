package com.veltavel.microPos.Activity;

import android.view.View;

class StoreCouponShowAnimationListener implements com.d.a.a_2.a_3 {

    final StoreCouponActivity activity;

    StoreCouponShowAnimationListener(StoreCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(com.d.a.a_2 animation) {
        // Shows the cancel view and hides the search layout as soon as the animation starts.
        activity.cancelView.setVisibility(View.VISIBLE);
        activity.searchLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(com.d.a.a_2 animation) {

        activity.searchEdit.setText("");
        // Both focusable flags are set before requestFocus, otherwise the field cannot take focus
        // in touch mode. The keyboard opens only after the animation ends.
        activity.searchEdit.setFocusable(true);
        activity.searchEdit.setFocusableInTouchMode(true);
        activity.searchEdit.requestFocus();

        activity.showKeyboark();
    }

    @Override
    public void onAnimationCancel(com.d.a.a_2 animation) {

    }

    @Override
    public void onAnimationRepeat(com.d.a.a_2 animation) {

    }
}
