/*
 * Gives each thread its own lazily created "yyyy-MM-dd HH:mm:ss" SimpleDateFormat, since one
 * instance must not be shared across threads.
 */
package com.veltavel.microPos.Utils;

import java.text.SimpleDateFormat;

final class DateTimeFormatThreadLocal extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
