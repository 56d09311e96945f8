package com.veltavel.microPos.Widget;

import android.content.Context;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

/**
 * Custom implementation of the MarkerView. 自定义视图
 * 
 */
public class ChartMarkerView extends MarkerView {

	private TextView contentView;

	public ChartMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		contentView = (TextView) findViewById(R.id.tvContent);
	}

	// 需要改变数据直接调用MarkerView 的 refreshContent(Entry e, Highlight highlight)
	// 方法即可

	// 在此可以考虑实时变换数据
	@Override
	public void refreshContent(Entry entry, Highlight highlight) {

		if (entry instanceof CandleEntry) {

			CandleEntry ce = (CandleEntry) entry;
			contentView.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
		} else {

			contentView.setText("" + Utils.formatNumber(entry.getVal(), 0, true));
		}
	}

	@Override
	public int getXOffset(float xpos) {
		// this will center the marker-view horizontally
		return -(getWidth() / 2);
	}

	@Override
	public int getYOffset(float ypos) {
		// this will cause the marker-view to be above the selected value
		return -getHeight();
	}
}
