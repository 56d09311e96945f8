/*
 * A ViewFlipper that loads its in and out animations on construction, turns on auto start and
 * flips every 3000 ms by default. Its public methods change the interval, and start or stop
 * flipping only when the current state differs.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.veltavel.microPos.R;

public class TimerViewFlipper extends ViewFlipper {
    private int flipInterval = 3000;

    public TimerViewFlipper(Context context) {
        this(context, null);
    }

    public TimerViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFlipper(context);
    }

    private void initFlipper(Context mContext) {
        Animation anim_in = AnimationUtils.loadAnimation(mContext, R.anim.task_tool_anim_in);
        Animation anim_out = AnimationUtils.loadAnimation(mContext, R.anim.task_tool_anim_out);
        setInAnimation(anim_in);
        setOutAnimation(anim_out);
        setAutoStart(true);  //设置自动播放
        setFlipInterval(flipInterval); //设置播放间隔时间

    }

    /**
     * 设置自动滚动时间
     */
    public void setAnimTime(int animTime) {
        // Stores the value and applies it to the flipper.
        flipInterval = animTime;
        // Takes effect for the next flip. The value is in milliseconds, as ViewFlipper expects.
        setFlipInterval(flipInterval);
    }

    /**
     * 设置自动播放
     */
    public void setStartAnim() {
        // The isFlipping check makes repeated calls harmless.
        if (!isFlipping()) {
            startFlipping();
        }
    }

    /**
     * 停止自动播放
     */
    public void setStopAnim() {
        if (isFlipping()) {
            stopFlipping();
        }
    }
}
