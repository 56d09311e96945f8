/*
 * Navigation click handler that acts as Back by finishing whichever BaseActivity it was built
 * with.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class NavigationClickListener implements View.OnClickListener{

    final BaseActivity activity;

    NavigationClickListener(BaseActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
