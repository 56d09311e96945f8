/*
 * Role dialog confirm handler that sends the store detail screen's currently selected role ids to
 * requestEditRole.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.RoleSettingDialog;

class StoreMaDetailOptionClickListener implements RoleSettingDialog.RoleClickListener {

	final StoreMaDetailActivity activity;

	StoreMaDetailOptionClickListener(StoreMaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void itemClick() {
		activity.requestEditRole(activity.getSelectedRoleIds());
	}
}
