/*
 * Opens the awards screen from the chips menu: click sound, then ChipsMenu.exiting set true, then
 * the new activity is started.
 */
package com.ixsanor.baccarat;

import android.content.Intent;
import android.view.View;

final class AwardsMenuOpener implements View.OnClickListener
{
	
	private ChipsMenu menu;
	
	AwardsMenuOpener(ChipsMenu menu)
	{
		this.menu = menu;
	}
	
	public final void onClick(View view)
	{
		
		SoundManager.playSound(9, menu.getApplicationContext(), ChipsMenu.settings);
		
		ChipsMenu.exiting = true;
		
		Intent intent = new Intent(menu.getApplicationContext(), AwardsMenu.class);
		menu.startActivity(intent);
		
	}
	
}
