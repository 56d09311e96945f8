/*
 * Draws the scan overlay from CameraManager's framing rect: a dimming mask around it, L-shaped
 * corners in its four corners, and a line ImageView moving through it. Nothing is drawn until
 * setCameraManager is called. The line is never moved during drawing: onDraw only checks whether
 * the window differs from the one the line was last set up for and posts startScanLine, so the
 * animation restarts only when the window changes or a setter clears scanLineFrame.
 */
package com.veltavel.microPos.QrCode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * 扫描框：在相机预览上盖一层半透明遮罩，中间留出扫描窗口，四角画边，扫描线在窗口里上下移动
 */
public final class ViewfinderView extends View {

    /**
     * An alpha of 0x99 is 153 out of 255, so the black is about 60% opaque.
     */
    private static final int MASK_COLOR = 0x99000000;
    private static final int CORNER_COLOR = 0xFF0B9FFF;
    private static final long SCAN_LINE_DURATION = 2000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cornerLength;
    private final int cornerWidth;
    private CameraManager cameraManager;
    private ImageView scanLine;
    private Rect scanLineFrame;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Corners are 20 dp long and 4 dp thick in pixels; at density 3 that is 60 px and 12 px.
        cornerLength = (int) (20 * density);
        cornerWidth = (int) (4 * density);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        // Clearing the stored window makes the next draw restart the scan line using the new
        // manager's rect.
        scanLineFrame = null;
        invalidate();
    }

    /**
     * The image that moves down the scan window, from top to bottom and again.
     */
    public void setImageView(ImageView imageView) {
        this.scanLine = imageView;
        scanLineFrame = null;
        invalidate();
    }

    /**
     * 重新绘制扫描框
     */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no manager there is no window, so nothing is drawn, not even the mask.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(MASK_COLOR);
        // These four rects cover everything outside the window: a full-width band above it, left
        // and right strips beside it and a full-width band below, leaving the window itself
        // undimmed.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(CORNER_COLOR);
        // Each corner is made of two rects, one horizontal and one vertical, both starting at the
        // window corner and lying inside the window.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // frame.equals(null) is false, so the first draw that has a line always starts it, and
        // later draws with the same window do nothing.
        if (scanLine != null && !frame.equals(scanLineFrame)) {
            // A copy is stored, so a later change to the manager's Rect object still shows up as a
            // new window.
            scanLineFrame = new Rect(frame);
            // Moving the line changes layout, which is not done while drawing.
            post(new Runnable() {
                @Override
                public void run() {
                    startScanLine();
                }
            });
        }
    }

    private void startScanLine() {
        Rect frame = scanLineFrame;
        // A setter may have cleared the line or the window before this posted runnable got to run.
        if (scanLine == null || frame == null) {
            return;
        }
        ViewGroup.LayoutParams params = scanLine.getLayoutParams();
        if (params != null) {
            // Only the width is matched to the window; the height stays as laid out.
            params.width = frame.width();
            scanLine.setLayoutParams(params);
        }
        // setX and setY are in the line's parent coordinates, so the line lines up with the window
        // only when that parent shares this view's origin.
        scanLine.setX(frame.left);
        scanLine.setY(frame.top);
        scanLine.setVisibility(VISIBLE);
        // The line moves from the window top down by frame.height() - cornerWidth; for a 702 px
        // window at density 3 that is 702 - 12 = 690 px, and it jumps back to the top on each
        // repeat.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, frame.height() - cornerWidth);
        animation.setDuration(SCAN_LINE_DURATION);
        // The animation runs forever at a constant speed until another animation replaces it.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.startAnimation(animation);
    }
}
