/*
 * A TextView that hands its ripple effect to a RippleHelper. The helper draws over the text,
 * tracks the view size and sees each touch after the TextView has handled it. performClick and
 * performLongClick return the helper's result. The real TextView clicks run only in the
 * RippleListener callbacks performClickAfterAnimation and performLongClickAfterAnimation.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.veltavel.microPos.R;

/**
 * 水波效果的TextView
 */
public class MaterialTextView extends TextView implements RippleHelper.RippleListener {


    private RippleHelper ripple;

    public MaterialTextView(Context context) {
        super(context);
        initRipple(null, 0);
    }

    public MaterialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRipple(attrs, 0);
    }

    public MaterialTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRipple(attrs, defStyleAttr);
    }

    private void initRipple(AttributeSet attrs, int defStyle) {

        // Load attributes
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.MaterialTextView, defStyle, 0);
        // Black is used when the styleable's first attribute is absent.
        int rippleColor = a.getColor(0, Color.BLACK);
        a.recycle();

        ripple = new RippleHelper(getContext(), this, this, rippleColor);
    }

    public void cancelAnimator() {
        ripple.cancelAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ripple is not drawn in the layout editor preview.
        if (!isInEditMode())
            ripple.draw(canvas);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ripple.onSizeChanged(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The base TextView handles the event first, and its result is passed to the helper, whose
        // answer is returned.
        boolean superResult = super.onTouchEvent(event);
        return ripple.onTouchEvent(event, superResult);
    }

    @Override
    public boolean performClick() {
        return ripple.handlePerformClick();
    }

    @Override
    public void performClickAfterAnimation() {
        // Calls the TextView click directly, bypassing this class's performClick override, which
        // would route it to the helper again.
        super.performClick();
    }

    @Override
    public boolean performLongClick() {
        return ripple.handlePerformLongClick();
    }

    @Override
    public void performLongClickAfterAnimation() {
        super.performLongClick();
    }
}
