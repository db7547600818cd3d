/*
 * When a main menu item is tapped, plays sound 9 and starts the screen class found at index in the
 * shared screens array.
 */
package com.ixsanor.baccarat;

import android.content.Intent;
import android.view.View;

final class MenuItemClickListener implements View.OnClickListener
{
	private MainMenu menu;
	private final Class[] screens;
	private final int index;
	
	// Construct a new listener for the menu item at index of screens
	MenuItemClickListener(MainMenu menu, Class[] screens, int index)
	{
		this.menu = menu;
		this.screens = screens;
		this.index = index;
	}

	public final void onClick(View v)
	{
		// Go to the item's screen, keeping the music playing through the switch
		SoundManager.playSound(9, menu.getApplicationContext(), MainMenu.settings);
		// Set before startActivity. MenuTest sees the flag true right after the click and false
		// again once the menu has resumed.
		MainMenu.navigatingAway = true;
		Intent i = new Intent(menu.getApplicationContext(), screens[index]);
		menu.startActivity(i);
	}
}
