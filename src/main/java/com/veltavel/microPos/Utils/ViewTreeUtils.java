package com.veltavel.microPos.Utils;

import android.content.Context;
import android.view.View;

/**
 * 给视图（侧边栏）装上半透明白色背景：每次绘制前由 WhiteBackgroundListener 设置。
 */
public class ViewTreeUtils {

	public static void setViewTree(View view, Context context) {
		if (view != null) {
			view.getViewTreeObserver().addOnPreDrawListener(new WhiteBackgroundListener(context, view));
		}
	}
}
