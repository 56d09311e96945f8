/*
 * A RelativeLayout that holds an inflated header panel showing time, store and data-time text, and
 * can be dragged up and down between two limits. On the first touch it records its current Y as
 * the lower limit and a dimension resource as the upper limit. Moves then shift it by the finger's
 * distance from the touch-down point, and releasing snaps it back inside those limits. Only the
 * two-argument constructor inflates the panel and sets the text views that the setters and
 * onMeasure use.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DisplayUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ResourceUtils;

/**
 * 浮动页面布局
 */
public class HoveringRelativelayout extends RelativeLayout {

	// 悬浮控件
	private android.view.View hoveringView;
	private TextView timeView;
	private TextView dataTimeView;
	private TextView storeView;
	private Context context;
	private float initialY = 0;
	private float collapsedY = 0;
	private boolean needsInit = true;
	// Touch-down position, kept across calls so ACTION_MOVE deltas are taken against it.
	private float preY = 0.0f;
	private float preX = 0.0f;

	public HoveringRelativelayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HoveringRelativelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 获取悬浮控件
		hoveringView =
			LayoutInflater.from(context).inflate(R.layout.report_hovering_main,
				null);
		timeView = (TextView) hoveringView.findViewById(R.id.report_float_time);
		storeView =
			(TextView) hoveringView.findViewById(R.id.report_hovering_store);
		dataTimeView =
			(TextView) hoveringView.findViewById(R.id.report_hovering_dataTime);
		this.addView(hoveringView);
	}

	public HoveringRelativelayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int parentHeightSize;
		parentHeightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Width is the panel's measured width capped at the screen width; height is taken straight
		// from the parent's spec size.
		this.setMeasuredDimension(
			Math.min(hoveringView.getMeasuredWidth(),
				DisplayUtils.getScreenWidth(context)), parentHeightSize);
	}

	public void setHovering_DataTime(String content) {
		dataTimeView.setText(content);
	}

	public void setHovering_Store(String content) {
		storeView.setText(content);
	}

	public void setHovering_Time(String content) {
		this.timeView.setText(content);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Limits are read on the first touch rather than at construction, so getY reflects the
		// laid-out position.
		if (needsInit) {
			this.initialY = this.getY();
			this.collapsedY =
				ResourceUtils.getDimensResources(getContext(),
					R.dimen.common_measure_66dp);
			needsInit = false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			preX = event.getX();
			preY = event.getY();
		}
		if (action == MotionEvent.ACTION_MOVE) {
			float currentX = event.getX();
			float currentY = event.getY();
			// A vertical move is checked before a horizontal one and needs more than 10 px; e.g.
			// down at 300 and now at 280 gives 20, so the view rises 20 px while it is still below
			// collapsedY.
			if (preY - currentY > 10) {
				if (this.getY() > collapsedY) {
					this.setY(this.getY() - (preY - currentY));
					LogUtils.e("TAG", "向上滑动" + (preY - currentY));
				}
			} else if (currentY - preY > 10) {
				if (this.getY() < initialY) {
					this.setY(this.getY() + (currentY - preY));
					LogUtils.e("TAG", "向下滑");
				}
			} else if (preX - currentX > 10) {
				LogUtils.e("TAG", "向左滑");
			} else if (currentX - preX > 10) {
				LogUtils.e("TAG", "向右滑");
			}
		}
		if (action == MotionEvent.ACTION_UP) {
			// Snapping on release corrects any overshoot from the last move, keeping Y between
			// collapsedY and initialY.
			if (this.getY() < collapsedY) {
				this.setY(collapsedY);
			}
			if (this.getY() > initialY) {
				this.setY(initialY);
			}
		}
		return super.onTouchEvent(event);
	}
}
