/*
 * Forwards every click on its view to the owning ArcLayout's onRlClick.
 */
package com.veltavel.microPos.Widget;

import android.view.View;

class ArcLayoutClickListener implements View.OnClickListener {
	final ArcLayout layout;

	ArcLayoutClickListener(ArcLayout arcLayout) {
		this.layout = arcLayout;
	}

	public void onClick(View view) {
		this.layout.onRlClick();
	}
}
