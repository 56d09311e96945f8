/*
 * Reserves a gap after every list item and paints the divider drawable into that gap.
 * getItemOffsets and the two draw methods use the same size, the drawable's intrinsic size clamped
 * at zero, so the paint exactly fills the reserved space. The painted divider spans the list's
 * size across the orientation, minus padding.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线：在相邻两项之间画一个drawable
 * <p>
 * orientation is the list's orientation (LinearLayoutManager.HORIZONTAL = 0, VERTICAL = 1). A
 * vertical list gets a line as tall as the drawable's intrinsic height under every item; a
 * horizontal list gets a bar as wide as its intrinsic width after every item.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private final Drawable divider;

    private final int orientation;

    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        // Any value other than HORIZONTAL_LIST, for example 5, falls back to a vertical list.
        this.orientation = orientation == HORIZONTAL_LIST ? HORIZONTAL_LIST : VERTICAL_LIST;
        this.divider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A missing drawable draws nothing, which matches the zero offsets set in getItemOffsets.
        if (divider == null) {
            return;
        }
        if (orientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        // A drawable with no intrinsic height reports -1, which becomes 0, so there is no line and
        // no gap.
        final int height = Math.max(divider.getIntrinsicHeight(), 0);
        final int childCount = parent.getChildCount();
        // Only attached children are visited, and the last item gets a line too.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the item's bottom margin, and adding the translation keeps it
            // with the item while the item is animated.
            final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int width = Math.max(divider.getIntrinsicWidth(), 0);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The same placement rule applies along x: the bar starts after the right margin and
            // follows any translation.
            final int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            divider.setBounds(left, top, left + width, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            // With no drawable there is no gap at all.
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, Math.max(divider.getIntrinsicHeight(), 0));
        } else {
            outRect.set(0, 0, Math.max(divider.getIntrinsicWidth(), 0), 0);
        }
    }
}
