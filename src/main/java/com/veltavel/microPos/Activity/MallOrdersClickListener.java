/*
 * Back-style click handler for the online orders screen. When the screen was opened from a push it
 * starts SplashActivity; otherwise it just finishes.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class MallOrdersClickListener implements View.OnClickListener{
    final MallOnlineOrdersActivity activity;

    MallOrdersClickListener(MallOnlineOrdersActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        if (activity.fromPush) {
            // In the push case this screen is not finished here.
            activity.openActivity(SplashActivity.class, null);
        } else {
            this.activity.finish();
        }
    }
}
