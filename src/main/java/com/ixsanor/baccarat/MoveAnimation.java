/*
 * Animates a LegendPopup in a straight line from a start point to an end point by calling its
 * moveTo with interpolated coordinates on each frame. Interpolation type 1 decelerates, 2
 * overshoots and 3 accelerates; other values keep Animation's default interpolator.
 */
package com.ixsanor.baccarat;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;

// Moves a popup from a start position to an end position
public final class MoveAnimation extends Animation {

	private LegendPopup target;
	private int startX, startY, endX, endY, deltaX, deltaY;
	
	public MoveAnimation(LegendPopup aTarget, int aStartX, int aStartY, int aEndX, int aEndY, int aInterpolationType, int animationTime) {
		
		target = aTarget;
		startX = aStartX;
		startY = aStartY;
		endX = aEndX;
		endY = aEndY;
		deltaX = endX - startX;
		deltaY = endY - startY;
		
		setDuration(animationTime);
		setFillBefore(false);
		setFillAfter(false);
		setFillEnabled(true);
		if (aInterpolationType == 1) setInterpolator(new DecelerateInterpolator());
		if (aInterpolationType == 2) setInterpolator(new OvershootInterpolator());
		if (aInterpolationType == 3) setInterpolator(new AccelerateInterpolator());
		
	}
	
	@Override
	public final void applyTransformation(float interpolatedTime, Transformation t) {
		// Calculate new position and move popup
		final int newX = (int) (startX + deltaX * interpolatedTime);
		// Position is start plus delta times the interpolated fraction, truncated to int; for
		// example, start 0 and end 200 at fraction 0.5 give 100, and the overshoot interpolator
		// can briefly carry it past 200.
		final int newY = (int) (startY + deltaY * interpolatedTime);
		target.moveTo(newX, newY);
    }
	
}
