/*
 * Handles the end the same way as the formatted listener, but shows the animated value as its
 * plain toString text, such as 42 for an int animator or 42.5 for a float one.
 */
package com.veltavel.microPos.Widget;

import android.animation.ValueAnimator;

class RiseNumberPlainListener implements ValueAnimator.AnimatorUpdateListener {

    final RiseNumberTextView textView;

    RiseNumberPlainListener(RiseNumberTextView view) {
        textView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        textView.setText(animation.getAnimatedValue().toString());
        if(animation.getAnimatedFraction()>=1){
            textView.playingState=0;
            if(textView.endListener!=null)
                textView.endListener.onEndFinish();
        }
    }
}
