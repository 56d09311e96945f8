/*
 * Click listener that finishes the activity held by the given ToolbarHelper, closing the current
 * screen.
 */
package com.veltavel.microPos.Utils;

import android.view.View;

class ComeBackListener implements View.OnClickListener {
    final ToolbarHelper helper;

    ComeBackListener(ToolbarHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.activity.finish();
    }
}
