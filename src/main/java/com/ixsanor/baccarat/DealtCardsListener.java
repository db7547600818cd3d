/*
 * End-of-deal listener: moves stacks 3, 4 and 5 to x 202 at their base-plus-offset y using moveTo,
 * resets stacks 0, 1 and 2, refreshes the status bar, chip alpha and deal button, then clears
 * Baccarat.animating. Nothing happens at start or repeat.
 */
package com.ixsanor.baccarat;

import android.view.animation.Animation;

final class DealtCardsListener implements Animation.AnimationListener
{
	private Baccarat game;
	
	// Constructor
	DealtCardsListener(Baccarat game)
	{
		this.game = game;
	}
	
	public final void onAnimationEnd(Animation anim)
	{
		Baccarat.stackViews[3].moveTo(202, Baccarat.tieStackY + 64);
		Baccarat.stackViews[4].moveTo(202, Baccarat.bankerStackY + 151);
		Baccarat.stackViews[5].moveTo(202, Baccarat.playerStackY + 260);
		
		// Stacks 0 to 2 are reset rather than moved.
		Baccarat.stackViews[0].reset();
		Baccarat.stackViews[1].reset();
		Baccarat.stackViews[2].reset();
		
		game.updateStatusBar(Baccarat.balance, Baccarat.actionText, Baccarat.amount);
		game.updateChipAlpha();
		game.updateDealButton();
		
		// animating is cleared only after the status bar, chips and deal button are refreshed.
		Baccarat.animating = false;
	}

	// Unused
	public final void onAnimationRepeat(Animation anim) {}
	
	// Unused
	public final void onAnimationStart(Animation anim) {}
}
