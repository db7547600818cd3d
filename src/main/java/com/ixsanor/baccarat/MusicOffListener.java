package com.ixsanor.baccarat;

import android.view.View;

final class MusicOffListener implements View.OnClickListener
{

	private SettingsMenu settingsMenu;
	
	MusicOffListener(SettingsMenu settings)
	{
		
		settingsMenu = settings;
		
	}
	
	public final void onClick(View view)
	{
		
		// The setting is changed first, and the sound manager is stored in
		// SettingsMenu.audio before the music pauses.
		SettingsMenu.settings.setProperty("music", "off");
		SettingsMenu.audio = SoundManager.getInstance(settingsMenu.getApplicationContext());
		SoundManager.pauseMusic();
		
		// record analytics
		MainMenu.logAnalyticsEvent("musicOff", SettingsMenu.settings);
		
	}
	
}
