/*
 * Returns an approval decision: a reason, the record id, and pass or reject.
 */
package com.veltavel.microPos.callback;

public interface RejectCallback {
    void rejectApplyCallback(String rejectReason, int id, boolean isPass);
}
