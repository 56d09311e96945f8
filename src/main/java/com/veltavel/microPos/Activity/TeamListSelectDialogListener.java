/*
 * Dialog handler for adding team members. The left button dismisses the dialog; the right one
 * submits the adapter's selection string or asks the user to pick members.
 */
package com.veltavel.microPos.Activity;

import org.apache.commons.lang.StringUtils;

import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.StoreStatusDialog;

/**
 * 添加队员
 *
 */
class TeamListSelectDialogListener implements StoreStatusDialog.StatusClickListener {

	final TeamListActivity activity;
	final StoreStatusDialog dialog;

	TeamListSelectDialogListener(TeamListActivity activity, StoreStatusDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void leftClick() {
		dialog.dismiss();
	}

	@Override
	public void rightClick() {
		String selectorData = activity.teamAdapter.getSelectorData();
		// StringUtils.isEmpty treats null and empty alike, so both show the toast. The dialog
		// stays open in both branches.
		if (!StringUtils.isEmpty(selectorData)) {
			activity.addTeamMembers(selectorData);
		} else {
			ToastUtils.toast(activity.context, "请选择队员");
		}
	}
}
