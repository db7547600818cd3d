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
		// Moves stacks 3 to 5 to x 202. For example, offsets of 0 give y positions 64, 151 and
		// 260.
		Baccarat.chipStacks[3].moveTo(202, Baccarat.firstStackOffset + 64);
		Baccarat.chipStacks[4].moveTo(202, Baccarat.secondStackOffset + 151);
		Baccarat.chipStacks[5].moveTo(202, Baccarat.thirdStackOffset + 260);
		
		Baccarat.winningStacks[0].reset();
		Baccarat.winningStacks[1].reset();
		Baccarat.winningStacks[2].reset();
		
		game.showResults(Baccarat.wonAmount, Baccarat.lostAmount, Baccarat.returnedAmount);
		game.refreshBalance();
		game.finishRound();
		
		// animating is cleared only after showResults, refreshBalance and finishRound have run.
		Baccarat.animating = false;
	}

	// Unused
	public final void onAnimationRepeat(Animation anim) {}
	
	// Unused
	public final void onAnimationStart(Animation anim) {}
}
