package com.ixsanor.baccarat;

import android.view.animation.Animation;

// Updates the table once the round end animation finishes
final class RoundEndListener implements Animation.AnimationListener {
	
	private Baccarat game;
	
	RoundEndListener(Baccarat aGame) {
		game = aGame;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Score counter
		game.updateCounters(Baccarat.credits, Baccarat.roundBet, Baccarat.roundWin);
		
		// Counters take the round's values before resetRound runs.
		game.resetRound();
		game.refreshControls();
		
		// Enable the controls
		Baccarat.hideLastBead = false;
        // Unlocked last, so controls open only after the table is reset.
        Baccarat.locked = false;
		
	}
	
    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}
	
}
