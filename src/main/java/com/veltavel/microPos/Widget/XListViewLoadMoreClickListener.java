/*
 * Calls startLoadMore on the owning XListView for each click on the view it is attached to.
 */
package com.veltavel.microPos.Widget;

import android.view.View;

class XListViewLoadMoreClickListener implements View.OnClickListener {
	final XListView listView;

	XListViewLoadMoreClickListener(XListView xlistview) {
		this.listView = xlistview;
	}

	public void onClick(View view) {
		this.listView.startLoadMore();
	}
}
