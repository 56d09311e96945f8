package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.StoreStatusDialog;

/**
 * 同意申请的信息
 *
 */
class TeamMemberRequestDialogListener implements StoreStatusDialog.StatusClickListener {

	final TeamMemberRequestActivity activity;
	/**
	 * The dialog type fixed when the dialog was built: 1 pass, 2 reject. It is sent as the
	 * operation with the selected ids.
	 */
	final int position;

	TeamMemberRequestDialogListener(TeamMemberRequestActivity activity,
			int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void leftClick() {
		// 点击同意按钮时请求
		activity.rejectApply(activity.getSelectedIds(), position);
	}

	@Override
	public void rightClick() {
		// 点击取消按钮时关闭弹框
		activity.selectorDialog.disDialog();
	}
}
