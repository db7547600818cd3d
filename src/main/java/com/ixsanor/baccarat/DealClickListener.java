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
		if (!Baccarat.locked) {
			// Locked before dispatch; any branch that starts nothing must unlock again.
			Baccarat.locked = true;
			
			// Perform next action depending on game mode
			if (Baccarat.gameMode == 0) {
				// Mode 0 is WELCOME, 1 is RESULT and 2 is PLAY.
				if (Baccarat.hasBets())  Baccarat.startDeal(game); // Deal cards on WELCOME screen if there are bets placed
				else {
					// Can't deal without bets
					SoundManager.playSound(7, game.getApplicationContext(), Baccarat.sounds);
					// Nothing was started, so the lock is released right away.
					Baccarat.locked = false;
				}
			} else if (Baccarat.gameMode == 1) Baccarat.finishRound(game, Baccarat.hasBets()); // Next round on RESULT screen
			else if (Baccarat.gameMode == 2) Baccarat.deal(game); // Deal cards in PLAY mode

		}
	}

}
