package com.ixsanor.baccarat;

import android.view.animation.Animation;

// Slides the bet views in once the deal animation ends
final class DealEndListener implements Animation.AnimationListener {
	
	private Baccarat game;
	
	DealEndListener(Baccarat aGame) {
		game = aGame;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The three bet views slide in from -200 to rows 285, 370 and 460, in bet index order,
		// only once the deal animation ends.
		Baccarat.slideIn(Baccarat.betViews[0], Baccarat.betImage(Baccarat.bets[0], true), -200, 285);
		Baccarat.slideIn(Baccarat.betViews[1], Baccarat.betImage(Baccarat.bets[1], true), -200, 370);
		Baccarat.slideIn(Baccarat.betViews[2], Baccarat.betImage(Baccarat.bets[2], true), -200, 460);
	}
	
    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}
	
}
