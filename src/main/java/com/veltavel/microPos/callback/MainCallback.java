/*
 * Single callback that hands one string result back to its caller.
 */
package com.veltavel.microPos.callback;

public interface MainCallback {
    void mainCallBack(String result);
}
