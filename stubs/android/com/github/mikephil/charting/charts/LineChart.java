// Stand-in for the outside library MPAndroidChart 2.2 (com.github.mikephil.charting): only the members
// the app calls. No renderer: charts keep what they are given and draw a plain sketch of it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Line chart; draws each data set as straight segments between its points. */
public class LineChart extends BarLineChartBase<LineData> {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Unlike the library, this stub draws no axes, grid, labels or values, only straight lines and
     * circles. The y scale runs from the lower of 0 and the data minimum up to the data maximum.
     */
    @Override
    protected void drawData(Canvas canvas) {
        int columns = mData.getXValCount();
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                columns = Math.max(columns, set.getEntryForIndex(i).getXIndex() + 1);
            }
        }
        if (columns == 0) {
            return;
        }
        float left = getPaddingLeft() + dp(8f);
        float right = getWidth() - getPaddingRight() - dp(8f);
        float top = getPaddingTop() + dp(8f);
        float bottom = getHeight() - getPaddingBottom() - dp(16f);
        float min = Math.min(0f, mData.getYMin());
        float max = mData.getYMax();
        float range = max - min == 0f ? 1f : max - min;
        float step = columns > 1 ? (right - left) / (columns - 1) : 0f;
        for (ILineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + e.getXIndex() * step;
                float y = bottom - (e.getVal() - min) / range * (bottom - top);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                if (set.isDrawCirclesEnabled()) {
                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()), linePaint);
                }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, linePaint);
        }
    }
}
