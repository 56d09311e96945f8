/*
 * Ease-out quintic curve f(t) = (t-1)^5 + 1: t=0 gives 0, t=1 gives 1, and t=0.5 gives 1-0.03125 =
 * 0.96875, so most of the motion happens early.
 */
package com.veltavel.microPos.Widget;

import android.view.animation.Interpolator;

/**
 * EaseOutQuintInterpolator.
 */
final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(final float t) {
        float f = t - 1.0f;
        return f * (f * f * f * f) + 1;
    }
}
