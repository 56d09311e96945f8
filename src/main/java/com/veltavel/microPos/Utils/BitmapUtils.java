/*
 * Provides one static helper that takes the largest centred square of a bitmap and masks it to a
 * circle on a new ARGB bitmap.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片处理工具
 */
public class BitmapUtils {

    /**
     * 裁成圆形（取短边为直径）的图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, Context context) {
        // Example: a 300x200 bitmap gives size 200, left 50 and top 0, so source columns 50 to 250
        // fill a 200x200 output.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, size, size);
        // The oval is drawn first to act as the mask; SRC_IN then keeps bitmap pixels only where
        // the oval is opaque, so the corners stay transparent.
        canvas.drawOval(rect, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), rect, paint);
        return output;
    }
}
