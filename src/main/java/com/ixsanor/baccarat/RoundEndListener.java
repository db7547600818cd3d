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
		game.updateStatusBar(Baccarat.balance, Baccarat.actionText, Baccarat.amount);
		
		// The status bar takes the round's values before the deal button and chips are refreshed.
		game.updateDealButton();
		game.updateChipAlpha();
		
		// Enable the controls
		Baccarat.hideLastBead = false;
        // Unlocked last, so controls open only after the table is reset.
        Baccarat.animating = false;
		
	}
	
    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}
	
}
