/*
 * Passes a received Android Intent to the implementer through one callback.
 */
package com.veltavel.microPos.callback;

import android.content.Intent;

public interface PushBroadcastListener {
    void PushBroadcastInterface(Intent intent);
}
