package com.ixsanor.baccarat;

import android.view.View;

// Click listener for DEAL button
final class DealClickListener implements View.OnClickListener {
		
	private Baccarat game;
	
	DealClickListener (Baccarat aGame) {
		game = aGame;
	}
	
	@Override
	public void onClick(View v) {
		// Lock controls
		if (!Baccarat.animating) {
			// Locked before dispatch; any branch that starts nothing must unlock again.
			Baccarat.animating = true;
			
			// Perform next action depending on game mode
			if (Baccarat.phase == 0) {
				// Mode 0 is WELCOME, 1 is RESULT and 2 is PLAY.
				if (Baccarat.canRebet())  Baccarat.rebet(game); // Deal cards on WELCOME screen if there are bets placed
				else {
					// Can't deal without bets
					SoundManager.playSound(7, game.getApplicationContext(), Baccarat.settings);
					// Nothing was started, so the lock is released right away.
					Baccarat.animating = false;
				}
			} else if (Baccarat.phase == 1) Baccarat.startNewRound(game, Baccarat.canRebet()); // Next round on RESULT screen
			else if (Baccarat.phase == 2) Baccarat.dealHand(game); // Deal cards in PLAY mode

		}
	}

}
