/*
 * Listens to one card's deal animation on the table. When the animation starts it plays sound 1
 * through SoundManager with the game's settings, and when it ends it writes the side's running
 * total up to that card into the total label.
 */
package com.ixsanor.baccarat;

import android.view.animation.Animation;
import android.widget.TextView;

/*
 * Plays the card sound as a card leaves the shoe and shows the side's total once it lands
 */
final class CardAnimListener implements Animation.AnimationListener
{
	private Baccarat game;
	private final boolean isPlayer;
	private final int which;
	
	// Constructor; which is the card's place on its side, 0-2
	CardAnimListener(Baccarat game, boolean isPlayer, int which)
	{
		this.game = game;
		this.isPlayer = isPlayer;
		this.which = which;
	}
	
	public final void onAnimationEnd(Animation anim)
	{
		// The running total after this card
		TextView total = (TextView) game.findViewById(isPlayer ? R.id.total_player : R.id.total_banker);
		// The totals are read when the card lands, so they belong to the hand in
		// Baccarat.gameState at that moment. For example, with cards 7 and 5, which is 1 shows 2.
		int[] totals = isPlayer ? Baccarat.gameState.playerTotals : Baccarat.gameState.bankerTotals;
		total.setText(Integer.toString(totals[which]));
	}

	// Unused
	public final void onAnimationRepeat(Animation anim) {}
	
	public final void onAnimationStart(Animation anim)
	{
		SoundManager.playSound(1, game.getApplicationContext(), Baccarat.settings);
	}
}
