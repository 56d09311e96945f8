/*
 * Closes the ArcMenu, reached through the animation listener and its click listener, once posted
 * after the clicked item's animation ends.
 */
package com.veltavel.microPos.Widget;

class ArcMenuEndRunnable implements Runnable {
	final ArcMenuAnimationListener owner;

	ArcMenuEndRunnable(ArcMenuAnimationListener arcMenuAnimationListener) {
		this.owner = arcMenuAnimationListener;
	}

	public void run() {
		this.owner.owner.menu.close();
	}
}
