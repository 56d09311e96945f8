/*
 * Animation listener for an ArcLayout: when delayed is set, each animation end posts an
 * ArcLayoutEndRunnable with zero delay, so the end work runs after this callback returns;
 * otherwise nothing happens.
 */
package com.veltavel.microPos.Widget;

import android.view.animation.Animation;

class ArcLayoutAnimationListener implements Animation.AnimationListener {
	final ArcLayout layout;
	final boolean delayed;
	final boolean hideAfter;

	ArcLayoutAnimationListener(ArcLayout arcLayout, boolean delayed,
			boolean hideAfter) {
		this.layout = arcLayout;
		this.delayed = delayed;
		this.hideAfter = hideAfter;
	}

	public void onAnimationEnd(Animation animation) {
		if (this.delayed) {
			this.layout.postDelayed(new ArcLayoutEndRunnable(this), 0L);
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
