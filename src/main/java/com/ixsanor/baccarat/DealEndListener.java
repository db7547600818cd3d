package com.ixsanor.baccarat;

import android.view.animation.Animation;

// Writes the winnings into the bet views once they have slid off the table
final class DealEndListener implements Animation.AnimationListener {
	
	private Baccarat game;
	
	DealEndListener(Baccarat aGame) {
		game = aGame;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The three bet views get the winnings while parked at x -200 on rows 285, 370 and 460;
		// the deal animation then slides in those that won.
		Baccarat.updateMarker(Baccarat.markerViews[0], Baccarat.formatSignedAmount(Baccarat.bets[0], true), -200, 285);
		Baccarat.updateMarker(Baccarat.markerViews[1], Baccarat.formatSignedAmount(Baccarat.bets[1], true), -200, 370);
		Baccarat.updateMarker(Baccarat.markerViews[2], Baccarat.formatSignedAmount(Baccarat.bets[2], true), -200, 460);
	}
	
    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}
	
}
