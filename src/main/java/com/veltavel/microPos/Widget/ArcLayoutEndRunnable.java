/*
 * Runs after an ArcLayout animation ends: it calls onAllAnimationsEnd, then onVisiblegone or
 * onVisible depending on the listener's hideAfter flag.
 */
package com.veltavel.microPos.Widget;

class ArcLayoutEndRunnable implements Runnable {
	final ArcLayoutAnimationListener listener;

	ArcLayoutEndRunnable(ArcLayoutAnimationListener arcLayout) {
		this.listener = arcLayout;
	}

	public void run() {
		this.listener.layout.onAllAnimationsEnd();
		if (this.listener.hideAfter) {
			this.listener.layout.onVisiblegone();
		} else {
			this.listener.layout.onVisible();
		}
	}
}
