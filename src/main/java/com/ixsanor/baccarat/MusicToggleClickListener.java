/*
 * Flips the main menu's music setting between on and off, saves it, pauses or plays the music to
 * match, and then refreshes the menu's music icon.
 */
package com.ixsanor.baccarat;

import android.view.View;

final class MusicToggleClickListener implements View.OnClickListener
{
	private MainMenu menu;
	
	// Construct a new listener
	MusicToggleClickListener(MainMenu menu)
	{
		this.menu = menu;
	}

	public final void onClick(View v)
	{
		// The lock covers the read, the change and the save, so no other holder of fileLock sees a
		// half-done toggle. The music property must be present, because getProperty gives null for
		// a missing key.
		synchronized (MainMenu.fileLock)
		{
			// Switch the music setting, save it and pause or play the music
			String toggle = MainMenu.settings.getProperty("music").equalsIgnoreCase("on") ? "off" : "on";
			MainMenu.settings.setProperty("music", toggle);
			MainMenu.saveSettings(MainMenu.fileLock, menu.getApplicationContext(), MainMenu.settings);

			if (toggle.equalsIgnoreCase("off"))
				SoundManager.pauseMusic();
			else
				SoundManager.playMusic(MainMenu.settings);
		}
		menu.updateMusicIcon();
	}
}
