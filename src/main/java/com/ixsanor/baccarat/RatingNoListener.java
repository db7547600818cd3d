/*
 * Declines the rating prompt: click sound, cancel the popup so its cancel listener runs, then log
 * the refusal with MainMenu's settings.
 */
package com.ixsanor.baccarat;

import android.view.View;

final class RatingNoListener implements View.OnClickListener
{
	
	private GamePopup popup;
	
	RatingNoListener(GamePopup popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View view)
	{
		
		// play button click sound
		SoundManager.playSound
		(
			8,
			popup.getContext().getApplicationContext(),
			MainMenu.settings
		);
		
		popup.cancel();
		
		// record analytics
		MainMenu.logAnalyticsEvent("ratingsNo", MainMenu.settings);
		
	}
	
}
