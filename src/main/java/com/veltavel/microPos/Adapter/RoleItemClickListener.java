/*
 * Toggles the role at a fixed list index on tap, but only while the adapter's enabled flag is
 * true.
 */
package com.veltavel.microPos.Adapter;

import android.view.View;

class RoleItemClickListener implements View.OnClickListener {
	final RoleSelectorAdapter adapter;
	final int position;

	RoleItemClickListener(RoleSelectorAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.enabled) {
			adapter.notifyItem(position);
		}
	}
}
