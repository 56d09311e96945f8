/*
 * Hides the report fragment's hovering view when run, and holds this runnable's own lock during
 * the call.
 */
package com.veltavel.microPos.Fragment;

class ReportRefreshRunnable implements Runnable {

    ReportRefreshRunnable(ReportFragement fragment) {
        this.fragment = fragment;
    }

    final ReportFragement fragment;

    @Override
    public void run() {
        synchronized (this) {
            fragment.hideHovering();
        }
    }
}
