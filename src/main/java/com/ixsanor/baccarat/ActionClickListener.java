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
		if (!Baccarat.locked) {
			// Locked before dispatch; each branch either hands off or unlocks.
			Baccarat.locked = true;
			
			if (Baccarat.gameMode == 2) Baccarat.performAction(game);
			else if (Baccarat.gameMode == 1) Baccarat.finishRound(game, false);
			else if (Baccarat.gameMode == 0) {
				// Nothing to do on the WELCOME screen
				SoundManager.playSound(7, game.getApplicationContext(), Baccarat.sounds);
				// Nothing happens on WELCOME, so the lock is released at once.
				Baccarat.locked = false;

			}
		}
	}
	
}
