package com.veltavel.microPos.callback;

/**
 * No-argument callback, signalled once a schedule result is ready.
 */
public interface ScheduleResultListener {
    void OnScheduleResult();
}
