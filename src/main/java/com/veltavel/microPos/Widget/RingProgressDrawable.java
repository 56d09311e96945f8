package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 圆环进度图：灰色底环 + 从顶部开始的进度弧，中间两行文字（百分比、金币）
 * <p>
 * Built with ProgressRingBuilder. The builder's progress is the arc's full sweep in degrees (the
 * task rows pass -360 * fraction, so the arc runs anticlockwise from 12 o'clock). The drawable's
 * own progress, 0 to 1, is how much of that sweep is drawn, so an ObjectAnimator on "progress"
 * from 0 to 1 grows the arc, and one on "ringColor" recolours it.
 */
public class RingProgressDrawable extends Drawable {

    private static final float DEFAULT_SIZE_DP = 64f;

    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF ringRect = new RectF();

    private final int intrinsicSize;

    private final float ringWidth;

    private final int sweepAngle;

    private final String contentStr;

    private final String moneyStr;

    private float progress = 1f;

    private int ringColor;

    private RingProgressDrawable(ProgressRingBuilder builder) {
        float density = builder.context != null
                ? builder.context.getResources().getDisplayMetrics().density : 1f;
        intrinsicSize = Math.round(DEFAULT_SIZE_DP * density);
        ringWidth = builder.ringWidth > 0 ? builder.ringWidth : 4 * density;
        sweepAngle = builder.progress;
        contentStr = builder.contentStr;
        moneyStr = builder.moneyStr;
        ringColor = builder.ringColor;

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(ringWidth);
        outlinePaint.setColor(builder.outlineColor);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(ringColor);

        textPaint.setColor(builder.centerColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The part of the sweep that is drawn, 0 to 1 (animated as "progress").
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    /**
     * Colour of the progress arc (animated as "ringColor").
     */
    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        ringPaint.setColor(ringColor);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        float half = size / 2f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float radius = half - ringWidth / 2f;
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        canvas.drawCircle(cx, cy, radius, outlinePaint);
        float sweep = sweepAngle * Math.max(0f, Math.min(1f, progress));
        if (sweep != 0) {
            canvas.drawArc(ringRect, -90f, sweep, false, ringPaint);
        }

        // Percentage above the centre line, gold amount below it.
        if (contentStr != null) {
            textPaint.setTextSize(half * 0.38f);
            canvas.drawText(contentStr, cx, cy - textPaint.descent(), textPaint);
        }
        if (moneyStr != null) {
            textPaint.setTextSize(half * 0.26f);
            canvas.drawText(moneyStr, cx, cy - textPaint.ascent() + half * 0.04f, textPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicSize;
    }

    @Override
    public void setAlpha(int alpha) {
        outlinePaint.setAlpha(alpha);
        ringPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        outlinePaint.setColorFilter(colorFilter);
        ringPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * 圆环进度图的构造器
     */
    public static class ProgressRingBuilder {

        private Context context;

        private float ringWidth;

        private int outlineColor = 0xFFDDDDDD;

        private int ringColor = 0xFF99CC00;

        private int centerColor = 0xFF0099CC;

        private int progress;

        private String moneyStr;

        private String contentStr;

        public ProgressRingBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Stroke width of both rings, in pixels.
         */
        public ProgressRingBuilder setRingWidth(float ringWidth) {
            this.ringWidth = ringWidth;
            return this;
        }

        /**
         * Colour of the full background ring.
         */
        public ProgressRingBuilder setOutlineColor(int outlineColor) {
            this.outlineColor = outlineColor;
            return this;
        }

        /**
         * Starting colour of the progress arc.
         */
        public ProgressRingBuilder setRingColor(int ringColor) {
            this.ringColor = ringColor;
            return this;
        }

        /**
         * Colour of the two texts in the middle.
         */
        public ProgressRingBuilder setCenterColor(int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        /**
         * Full sweep of the arc in degrees, from 12 o'clock; negative runs anticlockwise.
         */
        public ProgressRingBuilder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        /**
         * Lower text, e.g. "20金币".
         */
        public ProgressRingBuilder setMoneyStr(String moneyStr) {
            this.moneyStr = moneyStr;
            return this;
        }

        /**
         * Upper text, e.g. "75%".
         */
        public ProgressRingBuilder setContentStr(String contentStr) {
            this.contentStr = contentStr;
            return this;
        }

        public RingProgressDrawable create() {
            return new RingProgressDrawable(this);
        }
    }
}
