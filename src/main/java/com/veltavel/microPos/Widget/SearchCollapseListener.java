package com.veltavel.microPos.Widget;

import android.view.View;

/**
 * Animation callbacks that make the search field an editable, focused input when the animation
 * finishes.
 */
class SearchCollapseListener implements com.d.a.a_2.a_3 {

    final SearchRelativeLayout layout;

    SearchCollapseListener(SearchRelativeLayout searchRelativeLayout) {
        layout = searchRelativeLayout;
    }

    @Override
    public void onAnimationStart(com.d.a.a_2 animator) {
        // With the click listener removed, taps during the animation no longer reach the layout.
        layout.searchEditText.setOnClickListener(null);
    }

    @Override
    public void onAnimationEnd(com.d.a.a_2 animator) {
        // The text is cleared before focusing, so editing starts empty. The cancel view appears
        // together with focus.
        layout.searchEditText.setText("");
        layout.searchEditText.setFocusable(true);
        layout.searchEditText.setFocusableInTouchMode(true);
        layout.searchEditText.requestFocus();
        layout.cancelView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(com.d.a.a_2 animator) {

    }

    @Override
    public void onAnimationRepeat(com.d.a.a_2 animator) {

    }
}
