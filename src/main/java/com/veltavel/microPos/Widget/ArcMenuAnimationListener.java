/*
 * Watches the clicked item's animation in an ArcMenu; when it ends, it posts an ArcMenuEndRunnable
 * with zero delay, so the menu closes after this callback returns.
 */
package com.veltavel.microPos.Widget;

import android.view.animation.Animation;

class ArcMenuAnimationListener implements Animation.AnimationListener {
	final ArcMenuClickListener owner;

	ArcMenuAnimationListener(ArcMenuClickListener arcMenuClickListener) {
		this.owner = arcMenuClickListener;
	}

	public void onAnimationEnd(Animation animation) {
		this.owner.menu.postDelayed(new ArcMenuEndRunnable(this), 0L);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
