package com.veltavel.microPos.Fragment;

import android.view.View;

class EmployeeManagerHideAnimationListener implements com.d.a.a_2.a_3 {

    EmployeeManagerHideAnimationListener(EmployeeManagerFragment fragment) {
        this.fragment = fragment;
    }

    final EmployeeManagerFragment fragment;

    @Override
    public void onAnimationStart(com.d.a.a_2 animator) {
        // Text and focus are dropped as soon as the box starts closing, so the field cannot hold
        // focus while it hides.
        fragment.searchEditText.setText("");
        fragment.searchEditText.setFocusable(false);
        fragment.searchEditText.setFocusableInTouchMode(false);
        fragment.cancelText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(com.d.a.a_2 animator) {
        // The click layout comes back only after the animation ends, the reverse of the open
        // sequence.
        fragment.searchClickLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(com.d.a.a_2 animator) {

    }

    @Override
    public void onAnimationRepeat(com.d.a.a_2 animator) {

    }
}
