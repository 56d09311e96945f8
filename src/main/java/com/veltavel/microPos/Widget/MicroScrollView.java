/*
 * A ScrollView that records where each touch starts in screen coordinates. On a move, it compares
 * the vertical travel against the system touch slop. The over-slop branch and every other action
 * both end in the base ScrollView touch handling.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * getRawX获取触摸点相对于屏幕到距离
 * getX获取触摸点相对于其所在组件左边缘到位移
 */
public class MicroScrollView extends ScrollView {
    private int downX;
    private int downY;
    /**
     * Scaled touch slop for this context, set in every constructor.
     */
    private int touchSlop;

    public MicroScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MicroScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MicroScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Raw coordinates are relative to the screen, not to this view.
            case MotionEvent.ACTION_DOWN:
                // 记录原点
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 获取相对屏幕当前点的位置
                int moveY = (int) event.getRawY();
                // 如果产生位移，则自行处理
                if (Math.abs(moveY - downY) > touchSlop) {
                    // Vertical travel past the slop is passed to the base
                    // touch handling.
                    return super.onTouchEvent(event);
                }
            // A move within the slop falls through to here and then reaches the base handler
            // below.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onTouchEvent(event);
    }
}
