/*
 * Changes the bottom padding of the layout's aboveView around a BottomSelectorLinearLayout
 * animation, either at its start or at its end.
 */
package com.veltavel.microPos.Widget;

import android.animation.Animator;

class BottomSelectorAnimatorListener implements Animator.AnimatorListener {

	final BottomSelectorLinearLayout layout;
	/**
	 * When true, padding is restored at the end of the animation; when false, padding is cleared
	 * at its start.
	 */
	final boolean paddingOnEnd ;
	BottomSelectorAnimatorListener(BottomSelectorLinearLayout bottomSelectorLinearLayout, boolean paramBoolean) {

		this.layout = bottomSelectorLinearLayout;
		this.paddingOnEnd = paramBoolean;

	}

	public void onAnimationCancel(Animator animator) {
	}

	public void onAnimationEnd(Animator animator) {
		if (this.paddingOnEnd) {
			if (layout.aboveView != null) {
				layout.aboveView.setClipToPadding(true);
				// Reserves bottom space equal to translationDistance, the layout height recorded
				// by BottomSelectorPreDrawListener.
				layout.aboveView.setPadding(0, 0, 0, layout.translationDistance);
			}
		}
	}

	public void onAnimationRepeat(Animator animator) {

	}

	public void onAnimationStart(Animator animator) {
		if (!this.paddingOnEnd) {
			if (layout.aboveView != null) {
				// With clipping off and no padding, aboveView spans its full height while the
				// animation runs.
				layout.aboveView.setClipToPadding(false);
				layout.aboveView.setPadding(0, 0, 0, 0);
			}
		}
	}
}
