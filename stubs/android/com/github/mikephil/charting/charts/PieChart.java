// Stand-in for the outside library MPAndroidChart 2.2 (com.github.mikephil.charting): only the members
// the app calls. No renderer: charts keep what they are given and draw a plain sketch of it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/** Pie chart with a text in its centre; draws one slice per entry, with its value unless hidden. */
public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private boolean drawValues = true;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    /** false hides the slice values. */
    public void setDrawvlaue(boolean enabled) {
        drawValues = enabled;
        invalidate();
    }

    public boolean isDrawvlaue() {
        return drawValues;
    }

    /**
     * Unlike the library, this stub draws no legend, no x-value labels on the slices and no
     * rotation. Slices start at the top (270 degrees), each sweeping its share of the sum of
     * absolute values, and are covered by a white hole of half the radius.
     */
    @Override
    protected void drawData(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        float total = 0f;
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getVal());
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - dp(8f);
        if (total > 0f && radius > 0f) {
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float angle = 270f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float sweep = Math.abs(e.getVal()) / total * 360f;
                slicePaint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + set.getSliceSpace() / 2f,
                        Math.max(0f, sweep - set.getSliceSpace()), true, slicePaint);
                if (drawValues && set.isDrawValuesEnabled()) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    ValueFormatter formatter = set.getValueFormatter();
                    String text = formatter != null ? formatter.getFormattedValue(e.getVal(), e, 0)
                            : String.valueOf(e.getVal());
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextSize(sp(set.getValueTextSize()));
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, cx + (float) Math.cos(mid) * radius * 0.75f,
                            cy + (float) Math.sin(mid) * radius * 0.75f, textPaint);
                }
                angle += sweep;
            }
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * 0.5f, slicePaint);
        }
        String[] lines = centerText.toString().split("\n");
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(sp(12f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float lineHeight = textPaint.getFontSpacing();
        float y = cy - lineHeight * (lines.length - 1) / 2f;
        for (String line : lines) {
            canvas.drawText(line, cx, y, textPaint);
            y += lineHeight;
        }
    }
}
