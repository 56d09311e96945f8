/*
 * Click listener that finishes the ToolbarHelper's activity; setComeBackIcon(int) attaches it to
 * the navigation icon.
 */
package com.veltavel.microPos.Utils;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {
    final ToolbarHelper helper;

    FinishActivityListener(ToolbarHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.activity.finish();
    }
}
