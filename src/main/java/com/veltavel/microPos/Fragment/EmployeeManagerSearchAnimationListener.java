/*
 * Runs the opening half of the employee search bar animation. At the start the cancel text shows
 * and the tappable search layout hides. Only after the animation ends is the field emptied, made
 * focusable and focused, and the keyboard shown through showKeyboark.
 */
package com.veltavel.microPos.Fragment;

import com.nineoldandroids.animation.Animator;
import android.view.View;

class EmployeeManagerSearchAnimationListener implements Animator.AnimatorListener {

    EmployeeManagerSearchAnimationListener(EmployeeManagerFragment fragment) {
        this.fragment = fragment;
    }

    final EmployeeManagerFragment fragment;

    @Override
    public void onAnimationStart(Animator animator) {
        fragment.cancelText.setVisibility(View.VISIBLE);
        fragment.searchClickLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Focus is granted only after the animation ends, so the keyboard opens on the finished
        // layout rather than during the transition.
        fragment.searchEditText.setText("");
        fragment.searchEditText.setFocusable(true);
        fragment.searchEditText.setFocusableInTouchMode(true);
        fragment.searchEditText.requestFocus();
        fragment.showKeyboark();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
