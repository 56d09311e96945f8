/*
 * Runs the closing half of the employee search bar animation, the reverse of
 * EmployeeManagerSearchAnimationListener. The text field is emptied and made unfocusable as soon
 * as the animation starts, and the tappable search layout reappears only once it ends.
 */
package com.veltavel.microPos.Fragment;

import com.nineoldandroids.animation.Animator;
import android.view.View;

class EmployeeManagerHideAnimationListener implements Animator.AnimatorListener {

    EmployeeManagerHideAnimationListener(EmployeeManagerFragment fragment) {
        this.fragment = fragment;
    }

    final EmployeeManagerFragment fragment;

    @Override
    public void onAnimationStart(Animator animator) {
        fragment.searchEditText.setText("");
        // Turning focusability off stops the field from taking focus by touch while the bar
        // collapses.
        fragment.searchEditText.setFocusable(false);
        fragment.searchEditText.setFocusableInTouchMode(false);
        fragment.cancelText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        fragment.searchClickLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
