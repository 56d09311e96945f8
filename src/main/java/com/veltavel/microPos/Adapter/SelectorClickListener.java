/*
 * Toggles a staff member's selection in the picker list, refusing the current leader and refusing
 * new picks once maxMemberNum are checked; a leaderId of -1 skips the leader test.
 */
package com.veltavel.microPos.Adapter;

import android.view.View;

import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.staff.EmployeePageResponse;

class SelectorClickListener implements View.OnClickListener {
	final MemberListAdapter adapter;
	final EmployeePageResponse.EmployeeItem item;
	final int position;

	SelectorClickListener(MemberListAdapter adapter, EmployeePageResponse.EmployeeItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.leaderId != -1 && adapter.leaderId == item.userId) {
			ToastUtils.toast(adapter.context, "该队员已经成为队长,请重新选择!");
		} else {
			// Unchecking is always allowed; e.g. with maxMemberNum 5 and five checked, a tap on a
			// sixth unchecked row only shows the toast.
			if (!item.isSelector && adapter.getCheckItemCount() >= adapter.maxMemberNum) {
				ToastUtils.toast(adapter.context, "您选择的员工人数已达到最大限制");

			} else {
				item.isSelector = !item.isSelector;
				adapter.notifyItemChanged(position + 1);
				if (adapter.OnItemClickListener != null) {
					adapter.OnItemClickListener.itemClick();
				}
			}
		}

	}
}
