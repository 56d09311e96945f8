/*
 * Counterpart of SearchCollapseListener. As this animation starts, the search field is emptied and
 * made unfocusable, the cancel view is hidden, and the layout's hideInput is called.
 */
package com.veltavel.microPos.Widget;

import com.nineoldandroids.animation.Animator;
import android.view.View;

class SearchExpandListener implements Animator.AnimatorListener {

    final SearchRelativeLayout layout;

    SearchExpandListener(SearchRelativeLayout searchRelativeLayout) {
        this.layout = searchRelativeLayout;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        layout.searchEditText.setText("");
        layout.searchEditText.setFocusable(false);
        layout.searchEditText.setFocusableInTouchMode(false);
        layout.mCancel.setVisibility(View.GONE);
        // The layout itself becomes the field's click listener, so a tap on the now unfocusable
        // field reaches SearchRelativeLayout.
        layout.searchEditText.setOnClickListener(layout);

        layout.hideInput();

    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
