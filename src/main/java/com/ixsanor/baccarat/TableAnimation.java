/*
 * Chains popup slides into one Animation. addMove appends MoveAnimation steps to a timeline
 * measured in milliseconds and stretches the duration to its end. applyTransformation turns the
 * elapsed fraction back into milliseconds and starts, advances and ends each move whose time has
 * come. Each move's listener, a SlideAnimationListener unless one is given, is called once when
 * the move starts and once when it ends.
 */
package com.ixsanor.baccarat;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.ArrayList;

/*
 * A timeline of popup moves run as one animation on a table button
 */
public final class TableAnimation extends Animation {
	
	// One move on the timeline: its start and length in ms, and whether it started or ended
	private static final class Move {
		MoveAnimation animation;
		Animation.AnimationListener listener;
		long start, duration;
		boolean started, ended;
	}
	
	private final ArrayList<Move> moves = new ArrayList<Move>();
	// Where the next move's delay counts from, and the end of the timeline, in ms
	private long point;
	private long length;
	
	public TableAnimation() {
		// Linear, so interpolatedTime times length is the elapsed time in milliseconds; each move
		// applies its own interpolator to its own progress.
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
		Move move = new Move();
		move.animation = new MoveAnimation(popup, startX, startY, endX, endY, interpolation, duration);
		move.listener = listener != null ? listener : new SlideAnimationListener(this, sound, popup, endX, endY);
		// For example, a 300 ms move with delay 0 and advance set starts at 0 and moves the point
		// to 300. A 200 ms move added next with delay 100 and no advance starts at 400, leaving
		// the point at 400 and the length at 600.
		move.start = point + delay;
		move.duration = duration;
		moves.add(move);
		
		point = advance ? move.start + duration : move.start;
		// The length only ever grows, so a short move added last never cuts off a longer move
		// added earlier.
		length = Math.max(length, move.start + duration);
		setDuration(length);
	}
	
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		// At 0.5 of a 600 ms timeline, now is 300: a move that runs from 0 to 300 reaches progress
		// 1 and ends, while a move that starts at 400 keeps waiting.
		long now = (long) (interpolatedTime * length);
		for (Move move : moves) {
			// The started and ended flags are never cleared, so each move calls its listener at
			// most once for the life of this TableAnimation.
			if (move.ended || now < move.start)
				continue;
			if (!move.started) {
				move.started = true;
				move.listener.onAnimationStart(move.animation);
			}
			// A zero-length move completes on the first frame that reaches it, which avoids
			// dividing 0 by 0.
			float progress = move.duration == 0 ? 1f : Math.min(1f, (now - move.start) / (float) move.duration);
			move.animation.applyTransformation(move.animation.getInterpolator().getInterpolation(progress), t);
			// A move can start and end in the same frame; its listener then gets both calls in
			// that order.
			if (progress >= 1f) {
				move.ended = true;
				move.listener.onAnimationEnd(move.animation);
			}
		}
	}
	
}
