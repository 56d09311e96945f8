/*
 * Click handler for an ArcMenu item. The clicked view gets a 400 ms animation whose end closes the
 * menu, and every other child of the arcLayout gets a 300 ms animation. After the redraw request,
 * the wrapped listener, if any, receives the click.
 */
package com.veltavel.microPos.Widget;

import android.view.View;

class ArcMenuClickListener implements View.OnClickListener {
	final ArcMenu menu;
	final View.OnClickListener listener;

	ArcMenuClickListener(ArcMenu arcMenu,
			View.OnClickListener onClickListener) {
		this.menu = arcMenu;
		this.listener = onClickListener;
	}

	public void onClick(View view) {

		this.menu.startItemAnimation(view, true, 400L).setAnimationListener(
				new ArcMenuAnimationListener(this));
		final int itemCount = this.menu.arcLayout.getChildCount();
		for (int i = 0; i < itemCount; i++) {
			final View item = this.menu.arcLayout.getChildAt(i);
			if (view != item)
				this.menu.startItemAnimation(item, false, 300L);
		}

		this.menu.arcLayout.invalidate();

		if (this.listener != null)
			this.listener.onClick(view);
	}
}
