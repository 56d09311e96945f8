package com.veltavel.microPos.Utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid layout manager that reports its height as the sum of its row heights. Each row's height is
 * taken from that row's first item only.
 */
public class SyGridLayoutManager extends GridLayoutManager {
	private int spanCount;
	private int[] measuredSize = new int[2];

	public SyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
		this.spanCount = spanCount;
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		// The very basics of the RecyclerView measurement.
		final int widthMode = View.MeasureSpec.getMode(heightSpec);
		final int widthSize = View.MeasureSpec.getSize(widthSpec);
		final int heightSize = View.MeasureSpec.getSize(heightSpec);
		int measuredHeight = 0;

		// Measure the first item of every row and sum up the row heights.
		for (int i = 0; i < getItemCount(); i = i + spanCount) {
			measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
			measuredHeight = measuredHeight + measuredSize[1];
		}

		// Despite its name, widthMode holds the mode of heightSpec. Only content taller than the
		// available height is measured here; shorter content is left to GridLayoutManager.
		if (measuredHeight > heightSize) {
			// An exact height spec limits the height to the given size.
			switch (widthMode) {
			// Only an EXACTLY spec clamps the height. AT_MOST and UNSPECIFIED keep the full summed
			// height.
			case View.MeasureSpec.EXACTLY:
				measuredHeight = heightSize;
			case View.MeasureSpec.AT_MOST:
			case View.MeasureSpec.UNSPECIFIED:
			}

			// This method sets the calculated dimensions.
			setMeasuredDimension(widthSize, measuredHeight);
		} else {
			super.onMeasure(recycler, state, widthSpec, heightSpec);
		}
	}

	/**
	 * Measure child view. Essentially the idea here is to allocate a view from
	 * the recycler pool and measure it.
	 *
	 * @param recycler
	 *            The Android recycler.
	 * @param childViewIndex
	 *            The index of the child.
	 * @param widthSpec
	 *            The width set by onMeasure.
	 * @param heightSpec
	 *            The height set by onMeasure.
	 * @param measuredSize
	 *            The array to store the measured size.
	 */
	private void measureItem(RecyclerView.Recycler recycler, int childViewIndex,
			int widthSpec, int heightSpec, int[] measuredSize) {
		// An IndexOutOfBoundsException is only logged. measuredSize then keeps the previous call's
		// values, and the caller adds that height again.
		try {
			View childViewForMeasuring = recycler.getViewForPosition(childViewIndex);
			super.measureChildWithMargins(childViewForMeasuring, 0, 0);
			if (childViewForMeasuring != null) {
				RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childViewForMeasuring
						.getLayoutParams();

				// width
				final int childWidthSpec = ViewGroup
						.getChildMeasureSpec(
								widthSpec,
								getPaddingLeft()
										+ getPaddingRight()
										+ getDecoratedLeft(childViewForMeasuring)
										+ getDecoratedRight(childViewForMeasuring),
								lp.width);

				// height
				final int childHeightSpec = ViewGroup
						.getChildMeasureSpec(
								heightSpec,
								getPaddingTop()
										+ getPaddingBottom()
										+ getPaddingBottom()
										+ getDecoratedBottom(childViewForMeasuring),
								lp.height);

				// measure child view
				childViewForMeasuring.measure(childWidthSpec, childHeightSpec);

				// get sizes
				measuredSize[0] = getDecoratedMeasuredWidth(childViewForMeasuring)
						+ lp.leftMargin + lp.rightMargin;
				// The row height includes decorations plus top and bottom margins. The same array
				// is overwritten on every call.
				measuredSize[1] = getDecoratedMeasuredHeight(childViewForMeasuring)
						+ lp.bottomMargin + lp.topMargin;

				// return to pool
				recycler.recycleView(childViewForMeasuring);
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
}
