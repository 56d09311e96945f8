package com.veltavel.microPos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltavel.microPos.callback.PushBroadcastListener;

/**
 * 应用内广播接收器：收到广播后原样交给注册它的页面处理
 * <p>
 * The page registers it for its own actions ("jpush_massage", "employee_apply_broadcast", …) and
 * unregisters it when done; every intent received goes to PushBroadcastInterface(Intent).
 */
public class PushBroadcastReceiver extends BroadcastReceiver {

    private final PushBroadcastListener listener;

    public PushBroadcastReceiver(PushBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && intent != null) {
            listener.PushBroadcastInterface(intent);
        }
    }
}
