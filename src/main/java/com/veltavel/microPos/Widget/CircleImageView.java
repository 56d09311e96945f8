/*
 * Replaces ImageView drawing with a shader fill. onDraw turns the current drawable into a bitmap,
 * wraps it in a clamped BitmapShader, and builds a matrix that scales and centres it like
 * centerCrop over the padded content area. The paint then goes to drawShape, which a subclass may
 * override to draw another shape. The bitmap and shader are cached across draws and rebuilt only
 * when the bitmap changes, and a non-bitmap drawable is rasterised once and reused while it stays
 * set.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按centerCrop裁成内容区内最大的圆
 * <p>
 * Whatever sets the image (setImageBitmap, setImageDrawable, setImageResource, the image loader)
 * works as on a plain ImageView; only the drawing differs. Padding shrinks the circle.
 */
public class CircleImageView extends ImageView {

    /**
     * Antialiasing smooths the circle's edge, and bitmap filtering smooths the scaled picture.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final Matrix shaderMatrix = new Matrix();

    private final RectF contentRect = new RectF();

    /**
     * The non-bitmap drawable last rasterised into shaderBitmap; toBitmap checks it to reuse that
     * bitmap.
     */
    private Drawable shaderDrawable;

    private Bitmap shaderBitmap;

    private BitmapShader bitmapShader;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        contentRect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Nothing is drawn when there is no image or no room inside the padding.
        if (drawable == null || contentRect.width() <= 0 || contentRect.height() <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            // When rasterising ran out of memory, the plain ImageView drawing is used instead.
            super.onDraw(canvas);
            return;
        }
        // The shader is rebuilt only when a different bitmap object arrives.
        if (bitmap != shaderBitmap || bitmapShader == null) {
            shaderBitmap = bitmap;
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }

        // centerCrop of the bitmap into the content rectangle
        float scale;
        float dx = 0;
        float dy = 0;
        // Compares aspect ratios by cross-multiplying, so a relatively wider image fits the height
        // and is cropped at the sides; 200x100 into 100x100 gives scale 0.5 and dx = (100 - 100) /
        // 2 = 0, while 300x100 gives scale 1 and dx = -100.
        if (bitmap.getWidth() * contentRect.height() > contentRect.width() * bitmap.getHeight()) {
            scale = contentRect.height() / (float) bitmap.getHeight();
            dx = (contentRect.width() - bitmap.getWidth() * scale) * 0.5f;
        } else {
            scale = contentRect.width() / (float) bitmap.getWidth();
            // A taller or equally shaped image fits the width and is cropped top and bottom.
            dy = (contentRect.height() - bitmap.getHeight() * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // The rounded offsets plus the padding place the picture in view coordinates.
        shaderMatrix.postTranslate(Math.round(dx) + contentRect.left, Math.round(dy) + contentRect.top);
        bitmapShader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(bitmapShader);

        drawShape(canvas, contentRect, bitmapPaint);
    }

    /**
     * Fills the view's shape inside the content rectangle with the cropped picture.
     */
    protected void drawShape(Canvas canvas, RectF content, Paint picture) {
        // Draws the largest circle centred in the content box; a 100x80 box gets radius 40.
        float radius = Math.min(content.width(), content.height()) / 2f;
        canvas.drawCircle(content.centerX(), content.centerY(), radius, picture);
    }

    /**
     * The drawable as a bitmap: a BitmapDrawable's own bitmap, anything else drawn once into a
     * bitmap of its intrinsic size (the view's size when it has none).
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Cleared because shaderBitmap now holds this drawable's own bitmap, which must not be
            // mistaken for a rasterised copy of an older drawable.
            shaderDrawable = null;
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == shaderDrawable && shaderBitmap != null) {
            return shaderBitmap;
        }
        // A drawable with no intrinsic size, such as a ColorDrawable, is rasterised at the content
        // area's size.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : (int) contentRect.width();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : (int) contentRect.height();
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            shaderDrawable = drawable;
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
