package com.veltavel.microPos.Widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltavel.microPos.callback.AnimatedCounter;
import com.veltavel.microPos.callback.EndFinishListener;

import java.text.DecimalFormat;

/**
 * 数字滚动增长的TextView：从一个较小的数涨到目标数字
 * <p>
 * withNumber sets the target and where the count starts: half of it, or for numbers over 1000 the
 * number less 10^(digits-2) (12345 counts up from 11345). start() then runs the count over the
 * duration (1500 ms unless setDuration says otherwise); a float shows two decimals ("##0.00"), an
 * int shows plain digits. While a count runs isRunning() is true and start() does nothing; at the
 * end endListener, if set, is called.
 */
public class RiseNumberTextView extends TextView implements AnimatedCounter {

    static final int STOPPED = 0;

    static final int RUNNING = 1;

    private static final int TYPE_INT = 1;

    private static final int TYPE_FLOAT = 2;

    /**
     * STOPPED or RUNNING; the update listeners set it back to STOPPED at the end.
     */
    int playingState = STOPPED;

    DecimalFormat numberFormat = new DecimalFormat("##0.00");

    EndFinishListener endListener;

    private float number;

    private float fromNumber;

    private long duration = 1500;

    private int numberType = TYPE_FLOAT;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isRunning() {
        return playingState == RUNNING;
    }

    @Override
    public void start() {
        if (isRunning()) {
            return;
        }
        playingState = RUNNING;
        ValueAnimator valueAnimator;
        if (numberType == TYPE_INT) {
            valueAnimator = ValueAnimator.ofInt((int) fromNumber, (int) number);
            valueAnimator.addUpdateListener(new RiseNumberPlainListener(this));
        } else {
            valueAnimator = ValueAnimator.ofFloat(fromNumber, number);
            valueAnimator.addUpdateListener(new RiseNumberFormatListener(this));
        }
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void withNumber(int number) {
        this.number = number;
        numberType = TYPE_INT;
        fromNumber = startOf(number);
    }

    @Override
    public void withNumber(float number) {
        this.number = number;
        numberType = TYPE_FLOAT;
        fromNumber = startOf(number);
    }

    @Override
    public void setOnEndListener(EndFinishListener listener) {
        endListener = listener;
    }

    private static float startOf(float number) {
        if (number > 1000) {
            return number - (float) Math.pow(10, digitsOf((int) number) - 2);
        }
        return number / 2;
    }

    private static int digitsOf(int x) {
        return String.valueOf(Math.abs(x)).length();
    }
}
