/*
 * Main-menu click handler that plays sound 9 (menu), sets MainMenu.navigatingAway, starts
 * ChipsMenu and logs an "openedChips" analytics event.
 */
package com.ixsanor.baccarat;

import android.content.Intent;
import android.view.View;

final class ChipsClickListener implements View.OnClickListener
{
	private MainMenu menu;
	
	// Construct a new listener
	ChipsClickListener(MainMenu menu)
	{
		this.menu = menu;
	}

	public final void onClick(View v)
	{
		// Go to the chips menu
		SoundManager.playSound(9, menu.getApplicationContext(), MainMenu.settings);
		MainMenu.navigatingAway = true;
		Intent i = new Intent(menu.getApplicationContext(), ChipsMenu.class);
		menu.startActivity(i);
		MainMenu.logAnalyticsEvent("openedChips", MainMenu.settings);
	}
}
