/*
 * Runs once, just before the first draw. It removes itself, records the measured height as
 * translationDistance and shifts the layout down by that height.
 */
package com.veltavel.microPos.Widget;

import android.view.ViewTreeObserver;

class BottomSelectorPreDrawListener implements
		ViewTreeObserver.OnPreDrawListener {
	final BottomSelectorLinearLayout layout;

	BottomSelectorPreDrawListener(BottomSelectorLinearLayout bottomSelectorLinearLayout) {
		this.layout = bottomSelectorLinearLayout;
	}

	public boolean onPreDraw() {
		layout.getViewTreeObserver().removeOnPreDrawListener(this);
		layout.translationDistance = layout.getHeight();
		layout.setTranslationY(layout.translationDistance);
		// Returning true lets this draw go ahead.
		return true;
	}
}
