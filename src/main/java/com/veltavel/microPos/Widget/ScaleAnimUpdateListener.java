/*
 * Animates the size of the scroll view's imageView by linear interpolation between a start and end
 * width and height, driven by a float animated value.
 */
package com.veltavel.microPos.Widget;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class ScaleAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final PullScaleScrollView scrollView;
    final ViewGroup.LayoutParams params;
    final float startWidth;
    final float endWidth;
    final float startHeight;
    final float endHeight;

    ScaleAnimUpdateListener(PullScaleScrollView view, ViewGroup.LayoutParams params,
                            float startWidth, float endWidth, float startHeight, float endHeight) {
        this.scrollView = view;
        this.params = params;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value must be a Float, as from ValueAnimator.ofFloat. A value of 0 gives the start
        // size and 1 gives the end size.
        float value = (Float) animation.getAnimatedValue();
        // For startWidth 1080, endWidth 720 and value 0.5, the width becomes 1080 - 360 * 0.5 =
        // 900. The int cast truncates any fraction.
        params.width = (int) (startWidth - (startWidth - endWidth) * value);
        params.height = (int) (startHeight - (startHeight - endHeight) * value);
        // The same params object is changed on every frame and reapplied, so the view lays out at
        // the new size.
        scrollView.imageView.setLayoutParams(params);
    }
}
