/*
 * When the result animation ends, refreshes the status bar, chip alpha and deal button, shows any
 * awards through showAwardsIfAny, and then clears Baccarat.animating.
 */
package com.ixsanor.baccarat;

import android.view.animation.Animation;

final class ResultListener implements Animation.AnimationListener
{
	private Baccarat game;
	
	// Constructor
	ResultListener(Baccarat game)
	{
		this.game = game;
	}
	
	public final void onAnimationEnd(Animation anim)
	{
		game.updateStatusBar(Baccarat.balance, Baccarat.actionText, Baccarat.amount);
		game.updateChipAlpha();
		game.updateDealButton();
		game.showAwardsIfAny();
		
		Baccarat.animating = false;
	}

	// Unused
	public final void onAnimationRepeat(Animation anim) {}
	
	// Unused
	public final void onAnimationStart(Animation anim) {}
}
