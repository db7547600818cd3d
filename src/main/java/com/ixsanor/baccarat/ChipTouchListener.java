package com.ixsanor.baccarat;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

// Touch listener for chips
final class ChipTouchListener implements View.OnTouchListener {
	
	private Baccarat game;
	private final int index;
	
	ChipTouchListener(Baccarat aGame, int anIndex) {
		game = aGame;
		index = anIndex;
	}

	/**
	 * Touches are refused when locked, on a result-screen press, or in any mode other than 0 and
	 * 2. They are also refused when the chip (value times 100) exceeds the balance or would push the
	 * total bet over 100000000.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Screen locked: controls are disabled
		// Result screen --> next round
		// Not enough credits to make bet
		// Allow touches in WELCOME and PLAY mode
		if (Baccarat.animating || (Baccarat.phase == 1 && event.getAction() == MotionEvent.ACTION_DOWN) || Baccarat.chipValue(index)*100 > Baccarat.balance || Baccarat.totalBetAmount() + Baccarat.chipValue(index)*100 > 100000000 || ((Baccarat.animating || (Baccarat.phase != 0 && Baccarat.phase != 2)))) {
			// A result-screen press starts the next round. Locking first stops repeated touches
			// from finishing the round twice.
			if (!Baccarat.animating && Baccarat.phase == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
				// Result screen --> next round
				Baccarat.animating = true;
				Baccarat.startNewRound(game, false);
			}
		} else {
			// Set chip type to drag around if click is on chip
			Baccarat.selectedChip = Baccarat.chipValue(index);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				final ImageView dragContent = (ImageView) Baccarat.chipPopup.getContentView();
				// Unhooks the previous chip drawable before swapping in the new bitmap.
				if (dragContent != null && dragContent.getDrawable() != null) dragContent.getDrawable().setCallback(null);
				dragContent.setImageBitmap((Bitmap) Baccarat.chipBitmaps.get(Baccarat.selectedChip));
				Baccarat.draggingChip = true;
			}

			// Move the chip around with the finger
			if (event.getAction() == MotionEvent.ACTION_MOVE) {					
				if (Baccarat.draggingChip) {
					// Centers the chip horizontally on the finger and raises it 93 scaled units
					// above the touch point.
					final int x = (int) (event.getRawX() - Baccarat.scaleDimen(96, 0) / 2);
					final int y = (int) (event.getRawY() - Baccarat.scaleDimen(93, 1));

					if (Baccarat.chipPopup.isShowing()) Baccarat.chipPopup.update(x, y, -1, -1);
				} else {
					final int x = Baccarat.scaleDimen(96, 0);
					final int y = Baccarat.scaleDimen(93, 1);

					// Negative coordinates park the popup off-screen when no drag is active.
					if (Baccarat.chipPopup.isShowing()) Baccarat.chipPopup.update(-x, -y, -1, -1);
				}
			}

			// Position the chip popup on a betting position
			if (event.getAction() == MotionEvent.ACTION_UP && Baccarat.draggingChip) {
				final int x = Baccarat.scaleDimen(96, 0);
				final int y = Baccarat.scaleDimen(93, 1);

				if (Baccarat.chipPopup.isShowing()) Baccarat.chipPopup.update(-x, -y, -1, -1);

				// The bet position comes from the vertical release point only.
				game.placeBet(Baccarat.slotForPosition(event.getRawY(), false), index);

				Baccarat.draggingChip = false;
			}			
		}
		
		// Always consumes the event, even when the touch was refused.
		return true;
	}
	
}
