/*
 * Scales and fades ViewPager pages by how far they sit from the centre. The centred page is drawn
 * at 0.9 scale, and neighbours shrink linearly toward 0.8 at one full page away. Pages that are
 * partly off-centre fade, but never below half opacity.
 */
package com.veltavel.microPos.Utils;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class ExpandingViewPagerTransformer implements ViewPager.PageTransformer {
	public static final float MAX_SCALE = 0.9f;
	public static final float MIN_SCALE = 0.8f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -1) {
			position = -1;
		}

		if (position > 1) {
			position = 1;
		}

		// tempScale is 1 at the centre and 0 at one page away. At position 0.5 the scale is 0.8 +
		// 0.5 * 0.1 = 0.85.
		float tempScale = position < 0 ? 1 + position : 1 - position;

		float slope = (MAX_SCALE - MIN_SCALE);
		float scaleValue = MIN_SCALE + tempScale * slope;
		page.setScaleX(scaleValue);
		page.setScaleY(scaleValue);

		if (Build.VERSION.SDK_INT < 19) {
			page.getParent().requestLayout();
		}

		if (-1 < position && position < 0) {
			float alpha = 1 + position;
			// Alpha has a floor of 0.5. At position -0.7, 1 + position gives 0.3, which is raised
			// to 0.5.
			alpha = alpha < 0.5f ? 0.5f : alpha;
			ViewHelper.setAlpha(page, alpha);
		} else if (position > 0 && position < 1) {
			float alpha = 1 - position;
			alpha = alpha < 0.5f ? 0.5f : alpha;
			ViewHelper.setAlpha(page, alpha);
		}
	}
}
