package com.ixsanor.baccarat;

import android.view.MotionEvent;
import android.view.View;

// Touch listener for betting positions
final class BetTouchListener implements View.OnTouchListener {
	
	private Baccarat game;
	
	BetTouchListener(Baccarat aGame) {
		game = aGame;
	}

	/**
	 * When locked, the empty if lets the touch through and it is consumed doing nothing.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Controls disabled, do not allow betting
		if (Baccarat.animating);
		// Allow bets only in PLAY mode
		else if (!Baccarat.animating && Baccarat.phase == 2) {
			// Where on the betting table was the touch?
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Positions 6 and 7 cannot be dragged from; 6 also serves as "no drag in
				// progress".
				final int bet = Baccarat.slotForPosition(event.getRawY(), true);
				if (bet != 6 && bet != 7) {
					Baccarat.sourceSlot = bet;
					
					// Set move popup location on Y-axis
					if (bet == 3)      Baccarat.touchOffsetY = 334;
					else if (bet == 4) Baccarat.touchOffsetY = 431;
					else if (bet == 5) Baccarat.touchOffsetY = 529;
					// Turns the row top into the finger's offset inside the popup, so it does not
					// jump. For example, raw 400 minus scaled 334 gives 66.
					Baccarat.touchOffsetY = (int) (event.getRawY() - Baccarat.scaleDimen(Baccarat.touchOffsetY, 1));
					
				} else {
					Baccarat.sourceSlot = Baccarat.targetSlot = 6;
				}
			}
			
			// Calculate move popup location on Y-axis
			if (event.getAction() == MotionEvent.ACTION_MOVE && Baccarat.sourceSlot != 6) {
				final int newX = Baccarat.scaleDimen(202, 0);
				// X stays fixed at 202 scaled; Y follows the finger, keeping the grab offset.
				final int newY = (int) (event.getRawY() - Baccarat.scaleDimen(305, 1) - Baccarat.touchOffsetY);
				Baccarat.stackViews[Baccarat.sourceSlot].popup.update(newX, newY, -1, -1);
			}
			
			// Is the bet moved on betting position or out of the closest to it?
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Baccarat.targetSlot = Baccarat.slotForPosition(event.getRawY(), true);
				// A move needs a real start, an end other than 6 that differs from the start, and
				// a bet on the start. An end of 7 removes the bet.
				if (Baccarat.sourceSlot != 6 && Baccarat.sourceSlot != 7 && Baccarat.targetSlot != 6 && Baccarat.sourceSlot != Baccarat.targetSlot && Baccarat.bets[Baccarat.sourceSlot] > 0) {
					// Remove the bet or move it to another position
					if (Baccarat.targetSlot == 7) Baccarat.removeBet(game);
					else Baccarat.moveBet(game);
				} else {
					// Sound played when a placed bet goes back to its position
					if (Baccarat.sourceSlot != 6 && Baccarat.sourceSlot != 7 && Baccarat.bets[Baccarat.sourceSlot] > 0) SoundManager.playSound(5, game.getApplicationContext(), Baccarat.settings);
					// All three popups go back, not only the dragged one.
					Baccarat.updateStack(Baccarat.stackViews[3], 3, 202, Baccarat.tieStackY + 64);
					Baccarat.updateStack(Baccarat.stackViews[4], 4, 202, Baccarat.bankerStackY + 151);
					Baccarat.updateStack(Baccarat.stackViews[5], 5, 202, Baccarat.playerStackY + 260);
					// 6 resets the drag so the next touch starts fresh.
					Baccarat.sourceSlot = Baccarat.targetSlot = 6;
				}
			}
		} else {
			// Result screen or WELCOME mode, don't allow to move bets
			Baccarat.sourceSlot = Baccarat.targetSlot = 6;
			
			// Result screen --> next round
            if (!Baccarat.animating && Baccarat.phase == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
                // Locked first so repeated touches cannot finish the round twice.
                Baccarat.animating = true;
                Baccarat.startNewRound(game, false);
            }
		}
		
		return true;
	}
	
}
