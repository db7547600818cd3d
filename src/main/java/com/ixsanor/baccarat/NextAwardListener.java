/*
 * Click listener for the next arrow of an awards popup, paging forward one award through
 * moveAward.
 */
package com.ixsanor.baccarat;

import android.view.View;

final class NextAwardListener implements View.OnClickListener
{
	
	private GamePopup popup;
	
	NextAwardListener(GamePopup popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View view)
	{
		
		// Does nothing at the last award, since moveAward ignores out-of-range moves.
		popup.moveAward(1);
		
	}
	
}
