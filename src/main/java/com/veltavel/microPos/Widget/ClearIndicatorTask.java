/*
 * Runnable that, when run, sets the given indicator's scrollRunnable field back to null.
 */
package com.veltavel.microPos.Widget;

class ClearIndicatorTask implements Runnable {
    final IconTabPageIndicator indicator;

    ClearIndicatorTask(IconTabPageIndicator indicator)
    {
        this.indicator = indicator;
    }

    @Override
    public void run()
    {
        indicator.scrollRunnable = null;
    }
}
