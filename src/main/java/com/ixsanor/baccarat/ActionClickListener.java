package com.ixsanor.baccarat;

import android.view.View;

// Click listener for ACTION button
final class ActionClickListener implements View.OnClickListener {
	
	private Baccarat game;
	
	ActionClickListener(Baccarat aGame) {
		game = aGame;
	}
	
	@Override
	public void onClick(View v) {
		// Lock controls
		if (!Baccarat.animating) {
			// Locked before dispatch; each branch either hands off or unlocks.
			Baccarat.animating = true;
			
			if (Baccarat.phase == 2) Baccarat.clearBets(game);
			else if (Baccarat.phase == 1) Baccarat.startNewRound(game, false);
			else if (Baccarat.phase == 0) {
				// Nothing to do on the WELCOME screen
				SoundManager.playSound(7, game.getApplicationContext(), Baccarat.settings);
				// Nothing happens on WELCOME, so the lock is released at once.
				Baccarat.animating = false;

			}
		}
	}
	
}
