/*
 * Adds nothing to TimeInterpolator; it only gives interpolators a separate type.
 */
package com.veltavel.microPos.callback;

import android.animation.TimeInterpolator;

public interface CounterInterpolator extends TimeInterpolator {

}
