// Stand-in for the outside library MPAndroidChart 2.2 (com.github.mikephil.charting): only the members
// the app calls. No renderer: charts keep what they are given and draw a plain sketch of it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A chart view: keeps its data, description, legend, marker and settings. */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    private String description = "Description";
    private final Legend legend = new Legend();
    private boolean touchEnabled = true;
    private MarkerView markerView;
    private Highlight highlighted;
    private int animationDurationX;
    private int animationDurationY;
    private Easing.EasingOption easing = Easing.EasingOption.Linear;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        invalidate();
    }

    public String getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * In this stub the flag is only stored and no touch handling reads it, unlike the library,
     * where a tap on the chart highlights a value.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setMarkerView(MarkerView view) {
        markerView = view;
    }

    public MarkerView getMarkerView() {
        return markerView;
    }

    public void animateX(int durationMillis) {
        animateX(durationMillis, Easing.EasingOption.Linear);
    }

    /**
     * Unlike the library, which runs an animation, this stub only records the duration and easing
     * and redraws once.
     */
    public void animateX(int durationMillis, Easing.EasingOption option) {
        animationDurationX = durationMillis;
        easing = option;
        invalidate();
    }

    public void animateY(int durationMillis) {
        animationDurationY = durationMillis;
        easing = Easing.EasingOption.Linear;
        invalidate();
    }

    public int getAnimationDurationX() {
        return animationDurationX;
    }

    public int getAnimationDurationY() {
        return animationDurationY;
    }

    public Easing.EasingOption getEasing() {
        return easing;
    }

    /**
     * Highlights the entry at that x index of that data set and refreshes the marker view for it;
     * an index with no entry clears the highlight.
     */
    public void highlightValue(int xIndex, int dataSetIndex) {
        highlighted = null;
        if (mData != null) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(dataSetIndex);
            Entry e = set == null ? null : set.getEntryForXIndex(xIndex);
            if (e != null) {
                highlighted = new Highlight(xIndex, dataSetIndex);
                if (markerView != null) {
                    markerView.refreshContent(e, highlighted);
                }
            }
        }
        invalidate();
    }

    public Highlight getHighlighted() {
        return highlighted;
    }

    /**
     * Unlike the library, this stub draws no legend, axes or marker view. It draws only the data
     * sketch and the description in the bottom-right corner.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData != null) {
            drawData(canvas);
        }
        if (!description.isEmpty()) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(sp(9f));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(4f),
                    getHeight() - getPaddingBottom() - dp(4f), textPaint);
        }
    }

    /** Draws a plain sketch of the data; mData is not null. */
    protected abstract void drawData(Canvas canvas);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float sp(float value) {
        return value * getResources().getDisplayMetrics().scaledDensity;
    }
}
