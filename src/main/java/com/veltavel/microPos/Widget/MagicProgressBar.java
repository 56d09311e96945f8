/*
 * Draws a horizontal progress bar with pill-shaped ends. It paints a full-width rounded
 * background, then a fill whose width is the padded width times a percent from 0 to 1. Colours,
 * flat mode and the starting percent are read once from XML attributes. The setters change them
 * later and redraw only when a value actually changes. setPercent clamps the value, reports it to
 * any existing controller and redraws, while setSmoothPercent creates a SmoothPercentController on
 * first use and hands it the target.
 */
package com.veltavel.microPos.Widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.veltavel.microPos.R;

import java.lang.ref.WeakReference;

import cn.progress.smooth.ProgressTarget;
import cn.progress.smooth.SmoothPercentController;

/**
 * 一个可自定义背景和进度颜色的进度条控件
 */
public class MagicProgressBar extends View implements ProgressTarget {

    /**
     * Fill and background colours. Color.TRANSPARENT, the default when the attribute is absent,
     * makes onDraw skip that layer entirely.
     */
    private int fillColor;
    private int backgroundColor;
    private Paint fillPaint;
    private Paint backgroundPaint;
    /**
     * Fraction of the padded width that is filled. setPercent keeps it within 0 to 1, but the XML
     * value is stored as given.
     */
    private float percent;
    /**
     * When true, the fill is built from a clipped left cap, a straight middle and a right
     * half-circle instead of one rounded rectangle.
     */
    private boolean flat;
    /**
     * Created lazily by setSmoothPercent, so it stays null if only setPercent is ever used.
     */
    private SmoothPercentController controller;
    /**
     * Reused rectangle so onDraw allocates nothing per frame; its edges are rewritten before each
     * shape is drawn.
     */
    private final RectF bounds = new RectF();

    public MagicProgressBar(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public MagicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MagicProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs);
    }

    /**
     * Reads indices 0 to 3 of the MagicProgressBar styleable as percent, fill colour, background
     * colour and flat. With no attributes the fields keep their zero defaults, which match the XML
     * defaults. Both paints are created on every path, so the setters can always use them.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs,
                        R.styleable.MagicProgressBar);
                percent = typedArray.getFloat(0, 0);
                fillColor = typedArray.getColor(1, Color.TRANSPARENT);
                backgroundColor = typedArray.getColor(2, Color.TRANSPARENT);
                flat = typedArray.getBoolean(3, false);
            } finally {
                // Recycles the TypedArray even when reading an attribute throws.
                if (typedArray != null)
                    typedArray.recycle();
            }
        }
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
    }

    /**
     * 背景颜色
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * 填充(进度)颜色
     */
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float percent = this.percent;
        // The finally block restores this save on every return path, undoing the padding translate
        // and any clip set while drawing the fill.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());

        final int heightNoPadding = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        final int widthNoPadding = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        float indicatorWidth = widthNoPadding * percent;
        // Half the inner height as corner radius makes both ends full semicircles.
        float radius = (float) heightNoPadding / 2; // radius

        // draw progress background
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = widthNoPadding;
        bounds.bottom = heightNoPadding;
        if (backgroundColor != Color.TRANSPARENT)
            canvas.drawRoundRect(bounds, radius, radius, backgroundPaint); // background

        // The fill is skipped when its colour is transparent or the width is zero; the background
        // is already drawn by then.
        try {
            // draw progress
            if (fillColor == Color.TRANSPARENT || !(indicatorWidth > 0))
                return;
            // At 100% the fill is the same rounded rectangle as the background.
            if (indicatorWidth == widthNoPadding) {
                bounds.right = indicatorWidth;
                canvas.drawRoundRect(bounds, radius, radius, fillPaint); // progress
                return;
            } else if (!flat) {
                // Example: an inner size of 200 by 20 gives radius 10. At 3% the fill is 6 wide,
                // which is under the 20-pixel cap, so a 20-wide rounded rectangle is drawn and
                // clipped to 6. This keeps the left curve instead of squashing it.
                if (indicatorWidth <= radius * 2) {
                    bounds.right = indicatorWidth;
                    canvas.clipRect(bounds);
                    bounds.right = radius * 2;
                    canvas.drawRoundRect(bounds, radius, radius, fillPaint); // progress
                } else {
                    bounds.right = indicatorWidth;
                    canvas.drawRoundRect(bounds, radius, radius, fillPaint); // progress
                }
            } else {
                // The inner save and restore limit this first clip to the left cap, so the middle
                // rectangle drawn next is not clipped away.
                canvas.save();
                bounds.right = indicatorWidth > radius ? radius : indicatorWidth;
                canvas.clipRect(bounds);
                bounds.right = radius * 2;
                canvas.drawRoundRect(bounds, radius, radius, fillPaint); // left flat part
                canvas.restore();
                if (indicatorWidth <= radius)
                    return;
                // Example with width 200, radius 10 and fill 195: the left cap reaches 10 and the
                // middle rectangle runs from 10 to 190. The clip from 180 to 195 then shows only
                // part of the half-circle drawn on 180 to 200.
                float rightCircleLeft = widthNoPadding - radius; // left for right circle
                float middleStop = indicatorWidth > rightCircleLeft ? rightCircleLeft
                        : indicatorWidth;
                bounds.left = radius;
                bounds.right = middleStop;
                canvas.drawRect(bounds, fillPaint); // middle rect
                if (indicatorWidth <= rightCircleLeft)
                    return;
                bounds.left = rightCircleLeft - radius;
                bounds.right = indicatorWidth;
                canvas.clipRect(bounds);
                bounds.right = widthNoPadding;
                // A sweep of 180 degrees starting at -90 draws the right half of the circle, from
                // top through the right side to bottom.
                canvas.drawArc(bounds, -90, 180, true, fillPaint); // right circle
            }
        } finally {
            canvas.restore();
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (this.backgroundColor != backgroundColor) {
            this.backgroundColor = backgroundColor;
            backgroundPaint.setColor(backgroundColor);
            invalidate();
        }
    }

    public void setFillColor(int fillColor) {
        if (this.fillColor != fillColor) {
            this.fillColor = fillColor;
            fillPaint.setColor(fillColor);
            invalidate();
        }
    }

    public void setFlat(boolean flat) {
        if (this.flat != flat) {
            this.flat = flat;
            invalidate();
        }
    }

    @Override
    public void setPercent(float percent) {
        // Clamps before anything else, so 1.5 is stored as 1. The controller is told the clamped
        // value even when it equals the current one.
        percent = Math.max(0, Math.min(1, percent)); // bound
        if (controller != null)
            controller.commitPercent(percent);
        if (this.percent != percent) {
            this.percent = percent;
            invalidate();
        }
    }

    @Override
    public void setSmoothPercent(float percent) {
        // The controller refers to this view only through a WeakReference.
        if (controller == null)
            controller = new SmoothPercentController(new WeakReference<ProgressTarget>(this));
        controller.loopSmooth(percent);
    }

}
