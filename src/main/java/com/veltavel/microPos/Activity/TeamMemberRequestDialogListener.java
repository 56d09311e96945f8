package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.StoreStatusDialog;

/**
 * 同意申请的信息
 *
 */
class TeamMemberRequestDialogListener implements StoreStatusDialog.StatusClickListener {

	final TeamMemberRequestActivity activity;
	/**
	 * Row index fixed when the dialog was built. It is passed back with the request data on agree.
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
		activity.agreeRequest(activity.getRequestData(), position);
	}

	@Override
	public void rightClick() {
		// 点击取消按钮时关闭弹框
		activity.confirmDialog.disDialog();
	}
}
