/*
 * Hands a View back to the implementer through one callback.
 */
package com.veltavel.microPos.callback;

import android.view.View;

/**
 * 返回回调的view
 */
public interface TaskCallback {
    void sellTaskCallback(View view);
}
