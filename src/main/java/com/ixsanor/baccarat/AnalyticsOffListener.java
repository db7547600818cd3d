/*
 * Handles the analytics-off click: logs the event with the shared SettingsMenu settings, then
 * passes the settings screen to MainMenu's session call.
 */
package com.ixsanor.baccarat;

import android.view.View;

final class AnalyticsOffListener implements View.OnClickListener
{

	private SettingsMenu settingsMenu;
	
	AnalyticsOffListener(SettingsMenu settings)
	{
		settingsMenu = settings;
	}
	
	public final void onClick(View view)
	{
		
		MainMenu.logAnalyticsEvent("analyticsOff", SettingsMenu.settings);
		MainMenu.openAnalyticsSession(settingsMenu, SettingsMenu.settings);
				
	}
	
}
