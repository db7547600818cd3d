/*
 * At the end of a stack move, puts the stack at Baccarat.sourceSlot back at the point
 * stackPosition gives for that slot, then sets both slot fields to 6 and clears
 * Baccarat.animating.
 */
package com.ixsanor.baccarat;

import android.graphics.Point;
import android.view.animation.Animation;

final class FinalCardListener implements Animation.AnimationListener
{
	private Baccarat game;
	
	// Constructor
	FinalCardListener(Baccarat game)
	{
		this.game = game;
	}
	
	// Place the moved stack and reset the selection
	public final void onAnimationEnd(Animation anim)
	{
		Point p = Baccarat.stackPosition(Baccarat.sourceSlot);
		Baccarat.updateStack(Baccarat.stackViews[Baccarat.sourceSlot], Baccarat.sourceSlot, p.x, p.y);
		
		// Reset only after the placement above, which still reads sourceSlot.
		Baccarat.targetSlot = 6;
		Baccarat.sourceSlot = 6;
		Baccarat.animating = false;
	}

	// Unused
	public final void onAnimationRepeat(Animation anim) {}
	
	// Unused
	public final void onAnimationStart(Animation anim) {}
}
