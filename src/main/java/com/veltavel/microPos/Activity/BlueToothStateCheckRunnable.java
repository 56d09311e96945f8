/*
 * Asks the print helper for the state of the test print and, unless it reports SUCCESS, posts the
 * empty message 0 to the activity's handler.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.BlueTooTh.PrinterManager.PrinterResult;

class BlueToothStateCheckRunnable implements Runnable {

    final BlueToothActivity activity;

    BlueToothStateCheckRunnable(BlueToothActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        PrinterResult result = activity.printHelper.getPrintTestState();
        if (result == null || result != PrinterResult.SUCCESS) {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
