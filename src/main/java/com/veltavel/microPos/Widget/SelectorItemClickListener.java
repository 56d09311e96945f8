/*
 * Closes the StoreSelectorDialog on a row click, then reports the position to its
 * SelectorClickListener if one is set; getData(pos) maps it back to the row's StoreDetail.
 */
package com.veltavel.microPos.Widget;

import android.view.View;
import android.widget.AdapterView;

class SelectorItemClickListener implements AdapterView.OnItemClickListener {
	final StoreSelectorDialog dialog;

	SelectorItemClickListener(StoreSelectorDialog storeSelectorDialog) {
		this.dialog = storeSelectorDialog;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		this.dialog.disDialog();
		if (this.dialog.OnSelectorClickListener != null) {
			this.dialog.OnSelectorClickListener.selectorClick(i);
		}
	}
}
