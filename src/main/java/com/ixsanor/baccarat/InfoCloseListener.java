/*
 * Closes the info popup with a click sound that always reads MainMenu.settings, whatever the
 * popup's source.
 */
package com.ixsanor.baccarat;

import android.view.View;

final class InfoCloseListener implements View.OnClickListener
{
	
	private GamePopup popup;
	
	InfoCloseListener(GamePopup popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View view)
	{
		
		// play button click sound
		SoundManager.playSound
		(
			8,
			popup.getContext().getApplicationContext(),
			MainMenu.settings
		);
		
		popup.cancel();
		
	}
	
}
