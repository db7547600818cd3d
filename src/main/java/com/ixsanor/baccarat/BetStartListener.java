/*
 * Drives the bet-start move of the table: when the animation starts it places stacks 3, 4 and 5
 * and three amount markers off at x -200, and plays sound 3 (chips_collect in SoundManager) if any
 * of three bet-against-score checks holds. When it ends, marker 0 is set at x 12. All state it
 * touches is static on Baccarat except the bets array it is given.
 */
package com.ixsanor.baccarat;

import android.view.animation.Animation;

final class BetStartListener implements Animation.AnimationListener
{
	private Baccarat game;
	/**
	 * Read only by the sound check in onAnimationStart; the markers take their amounts from
	 * Baccarat.bets.
	 */
	private final int[] bets;
	
	// Constructor
	BetStartListener(Baccarat game, int[] bets)
	{
		this.game = game;
		this.bets = bets;
	}
	
	public final void onAnimationEnd(Animation anim)
	{
		// When the animation ends, the first label is set at x 12. Labels 1 and 2 come in with
		// their own moves, whose listeners set them at x 12.
		Baccarat.updateMarker(Baccarat.markerViews[0], Baccarat.formatSignedAmount(Baccarat.bets[3], false), 12, 285);
	}

	// Unused
	public final void onAnimationRepeat(Animation anim) {}
	
	public final void onAnimationStart(Animation anim)
	{
		Baccarat.updateStack(Baccarat.stackViews[3], 3, 202, 800);
		Baccarat.updateStack(Baccarat.stackViews[4], 4, 202, 800);
		Baccarat.updateStack(Baccarat.stackViews[5], 5, 202, 800);
		Baccarat.updateMarker(Baccarat.markerViews[0], Baccarat.formatSignedAmount(Baccarat.bets[3], false), -200, 285);
		Baccarat.updateMarker(Baccarat.markerViews[1], Baccarat.formatSignedAmount(Baccarat.bets[4], false), -200, 370);
		Baccarat.updateMarker(Baccarat.markerViews[2], Baccarat.formatSignedAmount(Baccarat.bets[5], false), -200, 460);
		
		// Slot 3 counts on equal scores, slot 4 when player >= banker, slot 5 when banker >=
		// player; e.g. bets[5] = 10 with banker 7 and player 5 makes the third clause true. The
		// sound plays once, however many clauses hold.
		if ((this.bets[3] > 0 && Baccarat.gameState.playerScore == Baccarat.gameState.bankerScore)
			|| (this.bets[4] > 0 && Baccarat.gameState.playerScore >= Baccarat.gameState.bankerScore)
			|| (this.bets[5] > 0 && Baccarat.gameState.bankerScore >= Baccarat.gameState.playerScore))
		{
			SoundManager.playSound(3, game.getApplicationContext(), Baccarat.settings);
		}
	}
}
