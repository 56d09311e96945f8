/*
 * Toggles an applicant's isSelected in check mode and redraws just that row using the list index
 * as given; getTeamSelectorChildCount later counts these flags.
 */
package com.veltavel.microPos.Adapter;

import android.view.View;

import com.veltavel.microPos.staff.ApplyListResponse.ApplyItem;

class TeamApplyItemClickListener implements View.OnClickListener {
	final TeamApplyAdapter adapter;
	final ApplyItem item;
	final int position;

	TeamApplyItemClickListener(TeamApplyAdapter adapter, ApplyItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		item.isSelected = !item.isSelected;
		adapter.notifyItemChanged(position);
	}
}
