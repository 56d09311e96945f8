/*
 * Animator listener on SearchRelativeLayout that turns the search field from a tap target into an
 * input field. The click listener is removed at the start. At the end the text is cleared, focus
 * is enabled and requested, and the cancel view appears.
 */
package com.veltavel.microPos.Widget;

import com.nineoldandroids.animation.Animator;
import android.view.View;

class SearchCollapseListener implements Animator.AnimatorListener {

    final SearchRelativeLayout layout;

    SearchCollapseListener(SearchRelativeLayout searchRelativeLayout) {
        layout = searchRelativeLayout;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        layout.searchEditText.setOnClickListener(null);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        layout.searchEditText.setText("");
        layout.searchEditText.setFocusable(true);
        layout.searchEditText.setFocusableInTouchMode(true);
        layout.searchEditText.requestFocus();
        layout.mCancel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
