/*
 * Handles the analytics-on click: starts the session through MainMenu first, then logs the event,
 * the reverse order of the off handler.
 */
package com.ixsanor.baccarat;

import android.view.View;

final class AnalyticsOnListener implements View.OnClickListener
{

	private SettingsMenu settingsMenu;
	
	AnalyticsOnListener(SettingsMenu settings)
	{
		
		settingsMenu = settings;
		
	}
	
	public final void onClick(View view)
	{
		
		MainMenu.startAnalyticsSession(settingsMenu, SettingsMenu.settings);
		MainMenu.logAnalyticsEvent("analyticsOn", SettingsMenu.settings);
		
	}
	
}
