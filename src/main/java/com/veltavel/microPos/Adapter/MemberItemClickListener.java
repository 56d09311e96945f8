/*
 * Handles a tap on a team member row, reading the adapter's shared isStatus flag to choose between
 * two actions: outside selection mode it opens the member detail screen, and inside it toggles the
 * row's removal check.
 */
package com.veltavel.microPos.Adapter;

import android.content.Intent;
import android.view.View;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.Activity.TeamPlayerDetailsActivity;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.staff.EmployeeListResponse.Employee;

class MemberItemClickListener implements View.OnClickListener {
	final TeamMemberAdapter adapter;
	final Employee item;
	final int position;

	MemberItemClickListener(TeamMemberAdapter adapter, Employee item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Ids go in as strings, so a null userId becomes the text "null" through concatenation,
		// while the "userId" extra keeps the raw value.
		if (!adapter.isStatus) {
			Intent intent = new Intent(adapter.context, TeamPlayerDetailsActivity .class);
			intent.putExtra("employeeId", "" + item.userId);
			intent.putExtra("id", "" + item.id);
			intent.putExtra("teamId", "" + adapter.teamId);
			intent.putExtra("userId",item.userId);
			adapter.context.startActivity(intent);

		} else {
			if (item.userId != null && item.userId.equals(MicroApplication.getCurrentUserId())) {
				ToastUtils.toast(adapter.context, "当前员工为队长，不可移除!");
			} else {
				item.isSelector = !item.isSelector;
				adapter.notifyItemChanged(position + 1);
			}
		}
	}
}
