/*
 * General single-string callback, reused by MessageHandler and MessageSender.
 */
package com.veltavel.microPos.callback;

public interface StringCallback {
    void onCallBack(String result);
}
