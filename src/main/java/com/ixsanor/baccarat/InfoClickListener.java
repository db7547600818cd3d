/*
 * Opens the info GamePopup from the main menu with sound 9 (menu) and an "openedInfo" event, only
 * while MainMenu.dialogShown is false; setting the flag first keeps a second tap from opening
 * another popup.
 */
package com.ixsanor.baccarat;

import android.view.View;

final class InfoClickListener implements View.OnClickListener
{
	private MainMenu menu;
	
	// Construct a new listener
	InfoClickListener(MainMenu menu)
	{
		this.menu = menu;
	}

	public final void onClick(View v)
	{
		if (!MainMenu.dialogShown)
		{
			// Show the info popup
			MainMenu.dialogShown = true;
			SoundManager.playSound(9, menu.getApplicationContext(), MainMenu.settings);
			MainMenu.dialog = new GamePopup(menu, GamePopup.POPUP_INFO, GamePopup.FROM_MAIN_MENU, null);
			MainMenu.dialog.show();
			MainMenu.logAnalyticsEvent("openedInfo", MainMenu.settings);
		}
	}
}
