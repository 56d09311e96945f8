/*
 * Maps store detail popup menu positions to actions: 0 shows the share dialog, 1 requests the role
 * list, 2 shows the status dialog and 3 shows the remove dialog.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.ActionPopupWindow;
import com.veltavel.microPos.menu.TabItem;

class StoreMaDetailItemSelectedListener implements ActionPopupWindow.ItemSelectorListener {

	final StoreMaDetailActivity activity;

	StoreMaDetailItemSelectedListener(StoreMaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void itemSelector(int position, TabItem item) {
		// Nothing runs until the store has loaded. Positions other than 0 to 3 fall through the
		// switch and do nothing.
		if (activity.store == null) {
			return;
		}
		switch (position) {
		case 0:
			activity.showShareDialog();
			break;
		case 1:
			if (activity.store != null) {
				activity.requestRoleList();
			}
			break;
		case 2:
			activity.showStatusDialog(item);
			break;
		case 3:
			activity.showRemoveDialog();
			break;
		}
	}
}
