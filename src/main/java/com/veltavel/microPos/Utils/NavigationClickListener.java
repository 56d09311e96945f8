/*
 * Passes a toolbar navigation click on to the caller's NavigationIconClickListener, together with
 * the clicked view.
 */
package com.veltavel.microPos.Utils;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {
    final ToolbarHelper.NavigationIconClickListener listener;
    final ToolbarHelper toolbarHelper;

    NavigationClickListener(ToolbarHelper toolbarHelper, ToolbarHelper.NavigationIconClickListener listener) {
        this.toolbarHelper = toolbarHelper;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A null listener turns the click into a no-op.
        if (listener != null) {
            listener.navigationIconClickListener(v);
        }
    }
}
