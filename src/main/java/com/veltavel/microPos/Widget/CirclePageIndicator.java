/*
 * Draws one circle per page of the attached ViewPager, filled white for the selected page and
 * outlined light grey for the others. setViewPager stores the pager, reads its current page and
 * registers a page-change listener that updates current and redraws on each selection. onDraw
 * reads the adapter's page count on every pass, so a count change shows at the next redraw.
 * Nothing is drawn until setViewPager has been called and the pager has an adapter.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点指示器：每页一个圆点，当前页为实心
 */
public class CirclePageIndicator extends View {

    private ViewPager viewPager;
    private int current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Read once here so the first draw marks the right page before any selection event
        // arrives.
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The radius is a quarter of the height and the step is four radii, which leaves a gap of
        // two radii between circles. x centres the row: with height 40, width 200 and 3 pages, r =
        // 10, step = 40, x = (200 - 80) / 2 = 60, so the centres are at 60, 100 and 140.
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            // One Paint is shared by every circle, so its style and colour are set again on each
            // iteration.
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == current ? Color.WHITE : Color.LTGRAY);
            canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
        }
    }
}
