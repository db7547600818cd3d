/*
 * Listener for the deal move: at start it puts stacks 3, 4 and 5 at (202, 800) and plays sound 3
 * (chips_collect); at end it sets them at x 202 with y offsets from the tie, banker and player
 * stack bases, refreshes the status bar, chip alpha and deal button, and then clears
 * Baccarat.animating.
 */
package com.ixsanor.baccarat;

import android.view.animation.Animation;

final class DealStartListener implements Animation.AnimationListener
{
	private Baccarat game;
	
	// Constructor
	DealStartListener(Baccarat game)
	{
		this.game = game;
	}
	
	public final void onAnimationEnd(Animation anim)
	{
		// Each stack's y is its base plus a fixed offset; e.g. tieStackY 100 gives 164.
		Baccarat.updateStack(Baccarat.stackViews[3], 3, 202, Baccarat.tieStackY + 64);
		Baccarat.updateStack(Baccarat.stackViews[4], 4, 202, Baccarat.bankerStackY + 151);
		Baccarat.updateStack(Baccarat.stackViews[5], 5, 202, Baccarat.playerStackY + 260);
		
		game.updateStatusBar(Baccarat.balance, Baccarat.actionText, Baccarat.amount);
		game.updateChipAlpha();
		game.updateDealButton();
		
		Baccarat.animating = false;
	}

	// Unused
	public final void onAnimationRepeat(Animation anim) {}
	
	public final void onAnimationStart(Animation anim)
	{
		Baccarat.updateStack(Baccarat.stackViews[3], 3, 202, 800);
		Baccarat.updateStack(Baccarat.stackViews[4], 4, 202, 800);
		Baccarat.updateStack(Baccarat.stackViews[5], 5, 202, 800);
		SoundManager.playSound(3, game.getApplicationContext(), Baccarat.settings);
	}
}
