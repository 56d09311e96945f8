/*
 * Update listener for RiseNumberTextView. It shows each animated value through the view's
 * numberFormat, and on the final frame it resets playingState to 0 and calls endListener if one is
 * set.
 */
package com.veltavel.microPos.Widget;

import android.animation.ValueAnimator;

class RiseNumberFormatListener implements android.animation.ValueAnimator.AnimatorUpdateListener {

    final RiseNumberTextView textView;

    RiseNumberFormatListener(RiseNumberTextView view) {
        textView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is parsed from its string form, so both integer and float animators are
        // accepted.
        textView.setText(textView.numberFormat.format(Float.parseFloat(animation.getAnimatedValue().toString())));
        if(animation.getAnimatedFraction()>=1){
            textView.playingState=0;
            if(textView.endListener!=null)
                textView.endListener.onEndFinish();
        }
    }
}
