/*
 * Item click handler that refreshes the add-member screen's selection count with the adapter's
 * current count of checked items.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Adapter.MemberListAdapter;

class TeamAddMemberCheckListener implements MemberListAdapter.MemberItemClickListener {

	final TeamAddMberActivity activity;

	TeamAddMemberCheckListener(TeamAddMberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void itemClick() {
		activity.updateCheckCount(activity.memberAdapter.getCheckItemCount());
	}
}
