package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角图片：图片按centerCrop铺满内容区，四角裁成圆角
 * <p>
 * Whatever sets the image (setImageBitmap, setImageDrawable, setImageResource, the image loader)
 * works as on a plain ImageView; only the drawing differs. The corner radius is 8dp, and never
 * more than half the shorter side.
 */
public class RoundImageView extends CircleImageView {

    private static final float CORNER_RADIUS_DP = 8f;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawShape(Canvas canvas, RectF content, Paint picture) {
        float radius = Math.min(CORNER_RADIUS_DP * getResources().getDisplayMetrics().density,
                Math.min(content.width(), content.height()) / 2f);
        canvas.drawRoundRect(content, radius, radius, picture);
    }
}
