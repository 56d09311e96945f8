/*
 * One no-argument callback; callers signal completion by invoking onEndFinish.
 */
package com.veltavel.microPos.callback;

public interface EndFinishListener {
    void onEndFinish();
}
