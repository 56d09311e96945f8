/*
 * Fills two report header TextViews, a time-range line and a store-count line, from format string
 * resources. Either constructor finds the views by id, in an activity or in an inflated view, and
 * keeps the Context for resource lookups. A code from 1 to 4 picks the range label, and any other
 * code leaves the text unchanged.
 */
package com.veltavel.microPos.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.R;

public class StatisticalCaliberHelper {

	private Context mContext;
	private TextView timeView;
	private TextView storeView;

	public StatisticalCaliberHelper(Activity activity, Context mContext) {
		this.mContext = mContext;
		// findViewById returns null if the layout lacks these ids, and the later setText calls
		// depend on both views being found.
		timeView = (TextView) activity.findViewById(R.id.report_Orfloat_time);
		storeView = (TextView) activity.findViewById(R.id.report_Orhovering_store);
	}

	public StatisticalCaliberHelper(View view, Context mContext) {
		this.mContext = mContext;
		timeView = (TextView) view.findViewById(R.id.report_Orfloat_time);
		storeView = (TextView) view.findViewById(R.id.report_Orhovering_store);
	}

	public void initStatisticalCaliber(int storeCount, int widgetCount) {
		// The int overload of getFormatData is used here, so the placeholder in
		// report_hovering_store must accept an integer.
		storeView.setText(getFormatData(R.string.report_hovering_store, storeCount));
		setStatisticalCaliber(widgetCount);
	}

	/**
	 * Writes into the view that was passed in, not timeView, using report_filter_time. Flags 1 to
	 * 4 insert report_filter_today, report_filter_seven, report_filter_thiry or
	 * report_filter_widget in that order.
	 */
	public void setExtractionTime(TextView view, int flag) {
		switch (flag) {
			case 1:
				view.setText(getFormatData(R.string.report_filter_time,ResourceUtils.getStringResources(mContext, R.string.report_filter_today)));
				break;
			case 2:
				view.setText(getFormatData(R.string.report_filter_time,ResourceUtils.getStringResources(mContext, R.string.report_filter_seven)));
				break;
			case 3:
				view.setText(getFormatData(R.string.report_filter_time,ResourceUtils.getStringResources(mContext, R.string.report_filter_thiry)));
				break;
			case 4:
				view.setText(getFormatData(R.string.report_filter_time,ResourceUtils.getStringResources(mContext, R.string.report_filter_widget)));
				break;
		}
	}

	public void setStatisticalCaliber(int widgetCount) {
		// Uses the same 1 to 4 mapping, but into report_hovering_time, and code 1 uses
		// DateTimeUtils.getOrderStatisTime() in place of a fixed string.
		if (widgetCount == 1) {
			timeView.setText(getFormatData(R.string.report_hovering_time, DateTimeUtils.getOrderStatisTime()));
		} else if (widgetCount == 2) {
			timeView.setText(getFormatData(R.string.report_hovering_time, ResourceUtils.getStringResources(mContext, R.string.report_filter_seven)));
		} else if (widgetCount == 3) {
			timeView.setText(getFormatData(R.string.report_hovering_time, ResourceUtils.getStringResources(mContext, R.string.report_filter_thiry)));
		} else if (widgetCount == 4) {
			timeView.setText(getFormatData(R.string.report_hovering_time, ResourceUtils.getStringResources(mContext, R.string.report_filter_widget)));
		}
	}

	/**
	 * Both overloads format with the default locale. A string with no placeholder comes back
	 * unchanged, while a conversion that does not fit the argument throws
	 * IllegalFormatConversionException. For example, "%d" with 5 gives "5".
	 */
	public String getFormatData(int stringId, int data) {
		String string = ResourceUtils.getStringResources(mContext, stringId);
		String format = String.format(string, data);
		return format;
	}

	public String getFormatData(int stringId, String data) {
		String string = ResourceUtils.getStringResources(mContext, stringId);
		String format = String.format(string, data);
		return format;
	}

}
