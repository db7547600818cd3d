package com.ixsanor.baccarat;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.ArrayList;

/*
 * A timeline of popup moves run as one animation on a table button
 */
public final class TableAnimation extends Animation {
	
	private final ArrayList<MoveAnimation> moves = new ArrayList<MoveAnimation>();
	private final ArrayList<Animation.AnimationListener> listeners = new ArrayList<Animation.AnimationListener>();
	private final ArrayList<long[]> times = new ArrayList<long[]>();
	// Where the next move's delay counts from, and the end of the timeline, in ms
	private long point;
	private long length;
	
	public TableAnimation() {
		setInterpolator(new LinearInterpolator());
		setDuration(0);
	}
	
	/**
	 * Adds a move of popup from (startX, startY) to (endX, endY) starting delay ms after the
	 * current point. With advance set, the point moves to the end of this move, so the next move
	 * waits for it; otherwise the next move starts with it. Without a listener, the move plays
	 * sound (-1 for none) when it starts and sets the final position when it ends.
	 */
	public final void addMove(LegendPopup popup, int startX, int startY, int endX, int endY,
			int interpolation, int duration, int delay, boolean advance, int sound,
			Animation.AnimationListener listener) {
		MoveAnimation move = new MoveAnimation(popup, startX, startY, endX, endY, interpolation, duration);
		long start = point + delay;
		if (advance)
			point = start + duration;
		else
			point = start;
		length = Math.max(length, start + duration);
		setDuration(length);
		
		moves.add(move);
		listeners.add(listener != null ? listener : new SlideAnimationListener(this, sound, popup, endX, endY));
		// start, duration, state (0 waiting, 1 running, 2 ended)
		times.add(new long[] { start, duration, 0 });
	}
	
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		long now = (long) (interpolatedTime * length);
		for (int i = 0; i < moves.size(); i++) {
			long[] time = times.get(i);
			if (time[2] == 2 || now < time[0])
				continue;
			MoveAnimation move = moves.get(i);
			if (time[2] == 0) {
				time[2] = 1;
				listeners.get(i).onAnimationStart(move);
			}
			float progress = time[1] == 0 ? 1f : Math.min(1f, (now - time[0]) / (float) time[1]);
			move.applyTransformation(move.getInterpolator().getInterpolation(progress), t);
			if (progress >= 1f) {
				time[2] = 2;
				listeners.get(i).onAnimationEnd(move);
			}
		}
	}
	
}
