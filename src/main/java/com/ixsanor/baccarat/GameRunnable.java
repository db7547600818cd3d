package com.ixsanor.baccarat;

// Runs a delayed game step
final class GameRunnable implements Runnable {
	
	private Baccarat game;
	
	GameRunnable(Baccarat aGame) {
		game = aGame;
	}
	
	@Override
	public void run() {
		// Forwards to the static step runner with the game captured at construction.
		Baccarat.setupTable(game);
	}
	
}
