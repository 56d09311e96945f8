/*
 * Reports a payment result string paired with its pay type id.
 */
package com.veltavel.microPos.callback;

public interface PayResultListener {
    void payResult(String result, String payTypeID);
}
