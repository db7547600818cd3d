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
		// The stacks end at the same offset positions that DealtCardsListener moves them to.
		Baccarat.placeChipStack(Baccarat.chipStacks[3], 3, 202, Baccarat.firstStackOffset + 64);
		Baccarat.placeChipStack(Baccarat.chipStacks[4], 4, 202, Baccarat.secondStackOffset + 151);
		Baccarat.placeChipStack(Baccarat.chipStacks[5], 5, 202, Baccarat.thirdStackOffset + 260);
		
		game.showResults(Baccarat.wonAmount, Baccarat.lostAmount, Baccarat.returnedAmount);
		game.refreshBalance();
		game.finishRound();
		
		// animating is cleared last, after the round is finished.
		Baccarat.animating = false;
	}

	// Unused
	public final void onAnimationRepeat(Animation anim) {}
	
	/**
	 * Unlike BetStartListener, the collect sound here always plays at the start.
	 */
	public final void onAnimationStart(Animation anim)
	{
		Baccarat.placeChipStack(Baccarat.chipStacks[3], 3, 202, 800);
		Baccarat.placeChipStack(Baccarat.chipStacks[4], 4, 202, 800);
		Baccarat.placeChipStack(Baccarat.chipStacks[5], 5, 202, 800);
		SoundManager.playSound(3, game.getApplicationContext(), Baccarat.settings);
	}
}
