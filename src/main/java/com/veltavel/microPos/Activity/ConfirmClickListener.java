/*
 * Click handler for GuideActivity that opens LoginActivity with no extras, then finishes the guide
 * screen so Back does not return to it.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener{
    final GuideActivity activity;
    ConfirmClickListener(GuideActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        activity.openActivity(LoginActivity.class, null);
        activity.finish();
    }
}
