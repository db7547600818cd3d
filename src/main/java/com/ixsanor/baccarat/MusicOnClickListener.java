/*
 * Turns music on from the settings screen. It sets the music property, stores the SoundManager
 * instance in SettingsMenu.audio, starts the music with those settings and logs a musicOn event.
 */
package com.ixsanor.baccarat;

import android.view.View;

final class MusicOnClickListener implements View.OnClickListener
{

	private SettingsMenu settingsMenu;
	
	MusicOnClickListener(SettingsMenu settings)
	{
		
		settingsMenu = settings;
		
	}
	
	public final void onClick(View view)
	{
		
		// The setting is changed first, then the music plays.
		SettingsMenu.settings.setProperty("music", "on");
		// The property is only changed in memory here; MenuTest shows that the settings screen
		// writes its choices when it pauses.
		SettingsMenu.audio = SoundManager.getInstance(settingsMenu.getApplicationContext());
		SoundManager.playMusic(SettingsMenu.settings);
		
		// record analytics
		MainMenu.logAnalyticsEvent("musicOn", SettingsMenu.settings);
		
	}
	
}
