/*
 * Controls an empty-state panel made of a root layout, image, message and refresh text, found by
 * id in an activity or inside a given view. setNotDataLayout either shows one of two variants or
 * hides the panel.
 */
package com.veltavel.microPos.Utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;

public class NoDataLayoutHelper {
	private TextView messageText;
	private TextView refreshText;
	private LinearLayout rootLayout;
	private Activity activity;
	private ImageView imageView;

	public NoDataLayoutHelper(Activity activity) {
		this.activity = activity;
		rootLayout = (LinearLayout) activity
				.findViewById(R.id.ll_not_data_root);
		messageText = (TextView) activity.findViewById(R.id.tv_not_data_text);
		refreshText = (TextView) activity
				.findViewById(R.id.tv_not_data_refresh);
		imageView = (ImageView) activity.findViewById(R.id.iv_not_data_img);
	}

	/**
	 * Searches inside the given view instead of the activity content; the activity is still used
	 * for string lookup.
	 */
	public NoDataLayoutHelper(Activity activity, View view) {
		this.activity = activity;
		rootLayout = (LinearLayout) view.findViewById(R.id.ll_not_data_root);
		messageText = (TextView) view.findViewById(R.id.tv_not_data_text);
		refreshText = (TextView) view.findViewById(R.id.tv_not_data_refresh);
		imageView = (ImageView) view.findViewById(R.id.iv_not_data_img);
	}

	public void setNotDataLayout(boolean isShow, boolean isMemberUpgrade) {
		// If the screen has no panel, the root is null and every call does nothing; the child
		// views are assumed present whenever the root is.
		if (rootLayout != null) {
			if (isShow) {
				rootLayout.setVisibility(View.VISIBLE);
				if (isMemberUpgrade) {
					// Member-discount variant: its own image and message, with the refresh text
					// hidden.
					imageView.setBackgroundResource(R.mipmap.miss_task_3x);
					messageText.setText(ResourceUtils.getStringResources(
							activity, R.string.not_data_member_discount));
					refreshText.setVisibility(View.GONE);
				} else {
					// The default variant makes the refresh text visible again, undoing any
					// earlier member-discount call.
					imageView.setBackgroundResource(R.mipmap.broken_link);
					messageText.setText(ResourceUtils.getStringResources(
							activity, R.string.not_data_text));
					refreshText.setVisibility(View.VISIBLE);
					refreshText.setText(ResourceUtils.getStringResources(
							activity, R.string.not_data_refresh));
				}
			} else {
				rootLayout.setVisibility(View.GONE);
			}
		}
	}
}
