/*
 * Installs a one-shot pre-draw hook that hands the view's first draw to WhiteBackgroundListener.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 给视图（侧边栏）装上半透明白色背景：首次绘制前由 WhiteBackgroundListener 设置一次。
 * 设置背景会让视图重绘，所以监听执行一次后即移除，否则每一帧都会再次重绘。
 */
public class ViewTreeUtils {

	public static void setViewTree(final View view, Context context) {
		if (view == null) {
			return;
		}
		final ViewTreeObserver.OnPreDrawListener whiteBackground = new WhiteBackgroundListener(context, view);
		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removed before delegating, so a redraw caused by the new background does not run
				// it again; the delegate's return value decides whether this frame draws.
				view.getViewTreeObserver().removeOnPreDrawListener(this);
				return whiteBackground.onPreDraw();
			}
		});
	}
}
