package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 水波纹点击效果：在宿主View上从触摸点画一个扩散的圆，动画结束后才执行点击
 * <p>
 * The host forwards onSizeChanged, draw, onTouchEvent, performClick and performLongClick here.
 * Pressing starts a slow ripple from the finger; a click (or long click) then finishes the ripple
 * quickly and only when it has filled the view calls performClickAfterAnimation (or
 * performLongClickAfterAnimation) on the listener. A press that ends without a click (moved out,
 * cancelled, or a host that is not clickable) fades the ripple out instead.
 */
public class RippleHelper {

    /**
     * The host's own click handling, run once the ripple has finished.
     */
    public interface RippleListener {
        void performClickAfterAnimation();

        void performLongClickAfterAnimation();
    }

    private static final int DEFAULT_ALPHA = 0x21;

    private static final long PRESS_DURATION = 1000;

    private static final long CLICK_DURATION = 250;

    private static final long FADE_DURATION = 200;

    final View hostView;

    final RippleListener rippleView;

    /**
     * A ripple is on screen and should be drawn until the animation that ends it is over.
     */
    boolean isAnimationPending;

    boolean isRippleAnimating;

    boolean isFadeAnimating;

    boolean pendingClick;

    boolean pendingLongClick;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int rippleColor;

    private int rippleAlpha = DEFAULT_ALPHA;

    private float radius;

    private float centerX;

    private float centerY;

    private int width;

    private int height;

    private ObjectAnimator rippleAnimator;

    private ObjectAnimator fadeAnimator;

    public RippleHelper(Context context, View hostView, RippleListener listener, int rippleColor) {
        this.hostView = hostView;
        this.rippleView = listener;
        this.rippleColor = rippleColor;
        ripplePaint.setStyle(Paint.Style.FILL);
        updatePaint();
    }

    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
    }

    public void draw(Canvas canvas) {
        if (isAnimationPending || isRippleAnimating || isFadeAnimating) {
            canvas.drawCircle(centerX, centerY, radius, ripplePaint);
        }
    }

    /**
     * superResult is what the host's own onTouchEvent returned; it is also the result here.
     */
    public boolean onTouchEvent(MotionEvent event, boolean superResult) {
        if (!hostView.isEnabled() || !superResult) {
            return superResult;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelAnimator();
                centerX = event.getX();
                centerY = event.getY();
                setAlpha(DEFAULT_ALPHA);
                isAnimationPending = true;
                startRipple(PRESS_DURATION, new DecelerateInterpolator(), null);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isAnimationPending && !pendingClick && !pendingLongClick && !isInside(event)) {
                    startFade();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A clickable host clicks now and handlePerformClick finishes the ripple; any other
                // press just fades out.
                if (isAnimationPending && !pendingClick && !pendingLongClick && !isFadeAnimating
                        && !(hostView.isClickable() && isInside(event))) {
                    startFade();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!pendingClick && !pendingLongClick) {
                    startFade();
                }
                break;
            default:
                break;
        }
        return superResult;
    }

    /**
     * Defers the host's click until the ripple has filled the view.
     */
    public boolean handlePerformClick() {
        pendingClick = true;
        finishRippleThenClick();
        return true;
    }

    /**
     * Defers the host's long click until the ripple has filled the view.
     */
    public boolean handlePerformLongClick() {
        pendingLongClick = true;
        finishRippleThenClick();
        return true;
    }

    /**
     * Stops every animation without running a deferred click, and clears the ripple.
     */
    public void cancelAnimator() {
        pendingClick = false;
        pendingLongClick = false;
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
            rippleAnimator = null;
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        isAnimationPending = false;
        isRippleAnimating = false;
        isFadeAnimating = false;
        radius = 0;
        hostView.invalidate();
    }

    /**
     * Ripple radius in pixels (animated as "radius").
     */
    public void setRadius(float radius) {
        this.radius = radius;
        hostView.invalidate();
    }

    /**
     * Ripple alpha, 0 to 255 (animated as "alpha"; 0x21 at rest).
     */
    public void setAlpha(int alpha) {
        rippleAlpha = alpha;
        updatePaint();
        hostView.invalidate();
    }

    private void updatePaint() {
        ripplePaint.setColor(Color.argb(rippleAlpha, Color.red(rippleColor), Color.green(rippleColor),
                Color.blue(rippleColor)));
    }

    private void finishRippleThenClick() {
        if (fadeAnimator != null) {
            // Detached first so its end does not clear the ripple that is finishing now.
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            fadeAnimator = null;
            isFadeAnimating = false;
        }
        if (!isAnimationPending) {
            // Not started by a touch (keyboard, accessibility, code): ripple from the middle.
            centerX = width / 2f;
            centerY = height / 2f;
            radius = 0;
            setAlpha(DEFAULT_ALPHA);
            isAnimationPending = true;
        }
        startRipple(CLICK_DURATION, new AccelerateInterpolator(), new ClickAfterAnimListener(this));
    }

    private void startRipple(long duration, android.view.animation.Interpolator interpolator,
                             com.nineoldandroids.animation.Animator.AnimatorListener listener) {
        if (rippleAnimator != null) {
            rippleAnimator.removeAllListeners();
            rippleAnimator.cancel();
        }
        rippleAnimator = ObjectAnimator.ofFloat(this, "radius", radius, maxRadius());
        rippleAnimator.setDuration(duration);
        rippleAnimator.setInterpolator(interpolator);
        if (listener != null) {
            rippleAnimator.addListener(listener);
        }
        rippleAnimator.start();
    }

    private void startFade() {
        if (isFadeAnimating) {
            return;
        }
        if (rippleAnimator != null) {
            rippleAnimator.removeAllListeners();
            rippleAnimator.cancel();
            rippleAnimator = null;
            isRippleAnimating = false;
        }
        fadeAnimator = ObjectAnimator.ofInt(this, "alpha", rippleAlpha, 0);
        fadeAnimator.setDuration(FADE_DURATION);
        fadeAnimator.addListener(new FadeAnimatingFlagListener(this));
        fadeAnimator.start();
    }

    private boolean isInside(MotionEvent event) {
        return event.getX() >= 0 && event.getX() <= width && event.getY() >= 0 && event.getY() <= height;
    }

    /**
     * Distance from the ripple centre to the farthest corner, so the circle covers the view.
     */
    private float maxRadius() {
        float dx = Math.max(centerX, width - centerX);
        float dy = Math.max(centerY, height - centerY);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
