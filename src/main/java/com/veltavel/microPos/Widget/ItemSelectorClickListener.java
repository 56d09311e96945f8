/*
 * Dismisses the ActionPopupWindow on any item click. If a selector listener is set, it then
 * receives the position and the TabItem at that index of the popup's items.
 */
package com.veltavel.microPos.Widget;

import android.view.View;
import android.widget.AdapterView;

import com.veltavel.microPos.menu.TabItem;

class ItemSelectorClickListener implements AdapterView.OnItemClickListener {
	final ActionPopupWindow popup;

	ItemSelectorClickListener(ActionPopupWindow actionPopupWindow) {
		this.popup = actionPopupWindow;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		this.popup.dismissPopup();
		if (this.popup.OnItemSelectorListener != null) {
			this.popup.OnItemSelectorListener.itemSelector(i,
					(TabItem) this.popup.items.get(i));
		}
	}
}
