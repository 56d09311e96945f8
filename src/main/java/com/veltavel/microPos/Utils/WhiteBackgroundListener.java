/*
 * A pre-draw hook that sets the view's background to the bg_white bitmap at alpha 245 of 255, then
 * lets the draw go ahead by returning true.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.veltavel.microPos.R;

final class WhiteBackgroundListener implements ViewTreeObserver.OnPreDrawListener {
	final Context context;
	final View    view;

	WhiteBackgroundListener(Context context, View view) {
		this.context = context;
		this.view = view;
	}

	@Override
	public boolean onPreDraw() {
		// The listener never removes itself, so the bitmap is decoded and a new drawable is set on
		// every pre-draw pass for as long as it stays registered.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg_white);
		// The BitmapDrawable(Bitmap) constructor gets no Resources, so it does not use the
		// display's density.
		Drawable drawable = new BitmapDrawable(bitmap);
		drawable.setAlpha(245);
		view.setBackgroundDrawable(drawable);
		return true;
	}

}
