/*
 * On touch-down (action 0, MotionEvent.ACTION_DOWN) it calls switchState(true) on the menu's
 * arcLayout; returning false leaves the event unconsumed.
 */
package com.veltavel.microPos.Widget;

import android.view.MotionEvent;
import android.view.View;

class ArcMenuTouchListener implements View.OnTouchListener {
	final ArcMenu menu;

	ArcMenuTouchListener(ArcMenu arcMenu) {
		this.menu = arcMenu;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 0) {
			this.menu.arcLayout.switchState(true);
		}
		return false;
	}
}
