/*
 * When the totals animation ends, applies Baccarat.styleTotalText to the player and banker total
 * views; start and repeat do nothing.
 */
package com.ixsanor.baccarat;

import android.view.animation.Animation;
import android.widget.TextView;

final class TotalsListener implements Animation.AnimationListener
{
	private Baccarat game;
	
	// Constructor
	TotalsListener(Baccarat game)
	{
		this.game = game;
	}
	
	public final void onAnimationEnd(Animation anim)
	{
		Baccarat.styleTotalText((TextView)game.findViewById(R.id.total_player));
		Baccarat.styleTotalText((TextView)game.findViewById(R.id.total_banker));
	}

	// Unused
	public final void onAnimationRepeat(Animation anim) {}
	
	// Unused
	public final void onAnimationStart(Animation anim) {}
}
