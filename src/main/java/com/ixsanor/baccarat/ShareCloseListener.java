/*
 * Dismisses the share confirm popup from its right button, playing the click sound with
 * ShareMenu.settings before cancel().
 */
package com.ixsanor.baccarat;

import android.view.View;

final class ShareCloseListener implements View.OnClickListener
{
	
	private GamePopup popup;
	
	ShareCloseListener(GamePopup popup)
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
			ShareMenu.settings
		);
		
		popup.cancel();
		
	}
	
}
