/*
 * Animates a view by rotating and moving it at the same time. The constructor stores pixel start
 * and end offsets and start and end angles, with the pivot set to the view's centre. initialize
 * turns these into pixels once the view and parent sizes are known, and the framework calls it
 * before any frame is applied. applyTransformation then builds each frame's matrix by rotating
 * about the resolved pivot and then translating.
 */
package com.veltavel.microPos.Animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotateTranslateAnimation extends Animation {
	
	private int fromXType = ABSOLUTE;
    private int toXType = ABSOLUTE;
    private int fromYType = ABSOLUTE;
    private int toYType = ABSOLUTE;

    private float fromXValue = 0.0f;
    private float toXValue = 0.0f;
    private float fromYValue = 0.0f;
    private float toYValue = 0.0f;

    private int pivotXType = ABSOLUTE;
    private int pivotYType = ABSOLUTE;
    private float pivotXValue = 0.0f;
    private float pivotYValue = 0.0f;

    private float fromDegrees;
	private float toDegrees;
	private float resolvedPivotX;
	private float resolvedPivotY;

	private float resolvedFromX;
	private float resolvedToX;
	private float resolvedFromY;
	private float resolvedToY;
	
    public RotateTranslateAnimation(float fromX, float toX, float fromY, float toY,float fromDegrees, float toDegrees) {
        fromXValue = fromX;
        toXValue = toX;
        fromYValue = fromY;
        toYValue = toY;

        fromXType = ABSOLUTE;
        toXType = ABSOLUTE;
        fromYType = ABSOLUTE;
        toYType = ABSOLUTE;
        
        this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
        
        // Rotate about the centre of the view itself
        pivotXValue = 0.5f;
		pivotXType = RELATIVE_TO_SELF;
		pivotYValue = 0.5f;
		pivotYType = RELATIVE_TO_SELF;
    }

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		 // The angle changes linearly with interpolated time, so going from 0 to 90 degrees at
		 // time 0.5 gives 45.
		 float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

	        // A pivot of (0,0) uses the one-argument rotate, which turns about the origin, the
	        // same point.
	        if ((resolvedPivotX == 0) && (resolvedPivotY == 0)) {
	            transformation.getMatrix().setRotate(degrees);
	        } else {
	            transformation.getMatrix().setRotate(degrees, resolvedPivotX, resolvedPivotY);
	        }
	        float dx = resolvedFromX;
	        float dy = resolvedFromY;
	        
	        if (resolvedFromX != resolvedToX) {
	            dx = resolvedFromX + ((resolvedToX - resolvedFromX) * interpolatedTime);
	        }
	        if (resolvedFromY != resolvedToY) {
	            dy = resolvedFromY + ((resolvedToY - resolvedFromY) * interpolatedTime);
	        }
	        // postTranslate is applied after the rotation, so the move is in unrotated pixels. A
	        // shift from 0 to 100 at time 0.5 moves the view 50 pixels.
	        transformation.getMatrix().postTranslate(dx, dy);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Offsets are ABSOLUTE, so resolveSize returns them unchanged. The pivot is
		// RELATIVE_TO_SELF, so 0.5 becomes half the view's size, for example 40 for an 80 pixel
		// wide view.
		resolvedFromX = resolveSize(fromXType, fromXValue, width, parentWidth);
		resolvedToX = resolveSize(toXType, toXValue, width, parentWidth);
        resolvedFromY = resolveSize(fromYType, fromYValue, height, parentHeight);
        resolvedToY = resolveSize(toYType, toYValue, height, parentHeight);
        resolvedPivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        resolvedPivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
		
	}

}
