/*
 * Opens the ratings GamePopup from the main menu with sound 9 (menu) and an "openedRatings" event,
 * only while MainMenu.dialogShown is false; setting the flag first keeps a second tap from opening
 * another popup.
 */
package com.ixsanor.baccarat;

import android.view.View;

final class RatingsClickListener implements View.OnClickListener
{
	private MainMenu menu;
	
	// Construct a new listener
	RatingsClickListener(MainMenu menu)
	{
		this.menu = menu;
	}

	public final void onClick(View v)
	{
		if (!MainMenu.dialogShown)
		{
			// Show the ratings popup
			MainMenu.dialogShown = true;
			SoundManager.playSound(9, menu.getApplicationContext(), MainMenu.settings);
			MainMenu.dialog = new GamePopup(menu, GamePopup.POPUP_RATINGS, GamePopup.FROM_MAIN_MENU, null);
			MainMenu.dialog.show();
			MainMenu.logAnalyticsEvent("openedRatings", MainMenu.settings);
		}
	}
}
