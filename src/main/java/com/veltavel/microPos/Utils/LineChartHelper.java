/*
 * Sets up MPAndroidChart line charts. initLineChart configures a chart's interaction, axes,
 * legend, animation and marker. getLineData turns x labels and y entries into a single smoothed,
 * filled, single-colour line for that chart.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.ChartMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;

public class LineChartHelper {
	private Context context;

	public LineChartHelper(Context context) {
		this.context = context;
	}

	public LineData getLineData(ArrayList<String> xValues,
			ArrayList<Entry> yValues) {
		// The empty label leaves this set's legend entry unnamed.
		LineDataSet set = new LineDataSet(yValues, "");
		int color = ResourceUtils.getColorResources(context,
				R.color.color_0b9fff);
		set.setColor(color);
		set.setCircleColor(color);
		set.setDrawCubic(true);
		set.setDrawCircles(true);
		// Inverts the new set's default value-label setting instead of fixing it to a constant.
		set.setDrawValues(!set.isDrawValuesEnabled());
		set.setLineWidth(0.8f);// 设置线的宽度
		set.setCircleRadius(1.5f);// 设置焦点圆心的大小
		set.setDrawCircleHole(false);
		set.setValueTextSize(9f);// 设置显示值的文字大小
		set.setFillDrawable(ContextCompat.getDrawable(context,
				R.drawable.orderstatistics_charting_backgroud));
		// Filling uses the drawable set above rather than a flat colour.
		set.setDrawFilled(true);
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		dataSets.add(set); // add the datasets
		LineData data = new LineData(xValues, dataSets);
		return data;
	}

	public LineChart initLineChart(LineChart mLineChart) {

		// no description text
		mLineChart.setDrawGridBackground(false);
		mLineChart.setDescription("");
		// enable touch gestures
		mLineChart.setTouchEnabled(true);
		// 设置是否可以拖拽
		mLineChart.setDragEnabled(false);
		// 设置是否可以缩放
		mLineChart.setScaleEnabled(false);
		// 设置是否能扩大扩小
		mLineChart.setPinchZoom(false);
		mLineChart.getAxisRight().setEnabled(false);
		// The 2500 ms x-axis animation replays on every call.
		mLineChart.animateX(2500,
				com.github.mikephil.charting.animation.Easing.EasingOption.EaseInOutQuart);
		Legend mLegend = mLineChart.getLegend();
		mLegend.setForm(Legend.LegendForm.LINE);
		ChartMarkerView mv = new ChartMarkerView(context,
				R.layout.report_chart_marker);
		mLineChart.setMarkerView(mv);
		// Returns the same chart it was given, for chaining.
		return mLineChart;
	}
}
