package com.veltavel.microPos.Utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 完全展开的LinearLayoutManager：列表放在ScrollView里时按全部子项的尺寸测量，显示全部数据
 * <p>
 * Along the orientation the list measures as the sum of all its rows (with margins and item
 * decorations), across it as its widest row. An EXACTLY spec is kept as given and an AT_MOST spec
 * caps the size; an UNSPECIFIED spec (inside a ScrollView) gets the full size, so every row shows
 * and the outer view does the scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    private final Rect decorInsets = new Rect();

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // onMeasure below measures every row itself.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        final boolean vertical = getOrientation() == VERTICAL;

        int width = 0;
        int height = 0;
        final int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            int[] size = measureRow(recycler, i, widthSpec, heightSpec);
            if (size == null) {
                continue;
            }
            if (vertical) {
                width = Math.max(width, size[0]);
                height += size[1];
            } else {
                width += size[0];
                height = Math.max(height, size[1]);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resolve(width, widthMode, widthSize), resolve(height, heightMode, heightSize));
    }

    private static int resolve(int size, int mode, int specSize) {
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                return specSize;
            case View.MeasureSpec.AT_MOST:
                return Math.min(size, specSize);
            default:
                return size;
        }
    }

    /**
     * Measures the row at position with a view taken from the recycler and given back afterwards.
     * Returns {width, height} including margins and decorations, or null if it cannot be had.
     */
    private int[] measureRow(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec) {
        View view;
        try {
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        calculateItemDecorationsForChild(view, decorInsets);
        final boolean vertical = getOrientation() == VERTICAL;
        final int horizontalUsed = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                + decorInsets.left + decorInsets.right;
        final int verticalUsed = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
                + decorInsets.top + decorInsets.bottom;
        // Along the orientation a row may be as long as it likes.
        int childWidthSpec = vertical
                ? ViewGroup.getChildMeasureSpec(widthSpec, horizontalUsed, lp.width)
                : ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), horizontalUsed, lp.width);
        int childHeightSpec = vertical
                ? ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), verticalUsed, lp.height)
                : ViewGroup.getChildMeasureSpec(heightSpec, verticalUsed, lp.height);
        view.measure(childWidthSpec, childHeightSpec);
        int[] size = new int[]{
                view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + decorInsets.left + decorInsets.right,
                view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + decorInsets.top + decorInsets.bottom
        };
        recycler.recycleView(view);
        return size;
    }
}
