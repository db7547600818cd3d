/*
 * Forwards every click on its view to the game's toggleChipSize, without checking the lock or the
 * phase.
 */
package com.ixsanor.baccarat;

import android.view.View;

// Click listener for REFRESH button
final class RefreshClickListener implements View.OnClickListener {
	
	private Baccarat game;
	
	RefreshClickListener(Baccarat aGame) {
		game = aGame;
	}
	
	@Override
	public void onClick(View v) {
		game.toggleChipSize();
	}
	
}
