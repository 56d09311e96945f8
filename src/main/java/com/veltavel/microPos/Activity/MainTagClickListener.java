/*
 * Click handler that reads the clicked view's tag as an int and passes it to
 * MainActivity.cleanAnimation.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class MainTagClickListener implements View.OnClickListener{

    final MainActivity activity;
    MainTagClickListener(MainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        // The tag must be a non-null Integer, or the cast or the unboxing throws.
        int tag = (int) v.getTag();
        activity.cleanAnimation(tag);
    }
}
