/*
 * After a layout pass, stores the header content's measured height in refreshHeight, then
 * unregisters so it runs only once.
 */
package com.veltavel.microPos.Widget;

import android.view.ViewTreeObserver;

class XListViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  final XListView listView;

  XListViewGlobalLayoutListener(XListView xListView)
  {
    this.listView = xListView;
  }

  public void onGlobalLayout()
  {
    this.listView.refreshHeight = this.listView.headerContent.getHeight();
    this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
