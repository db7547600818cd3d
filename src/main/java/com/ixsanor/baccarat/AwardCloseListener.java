/*
 * Closes an awards popup after a click sound, choosing MainMenu or Baccarat settings by the
 * popup's source.
 */
package com.ixsanor.baccarat;

import android.view.View;

final class AwardCloseListener implements View.OnClickListener
{
	
	private GamePopup popup;
	
	AwardCloseListener(GamePopup popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View view)
	{
		
		// play button click sound
		if (popup.source == GamePopup.FROM_MAIN_MENU)
			SoundManager.playSound
			(
				8,
				popup.getContext().getApplicationContext(),
				MainMenu.settings
			);
		else if (popup.source == GamePopup.FROM_GAME_ACTIVITY)
			SoundManager.playSound
			(
				8,
				popup.getContext().getApplicationContext(),
				Baccarat.settings
			);
		
		// Any other source plays no sound; cancel() still runs the cancel listener that GamePopup
		// registers.
		popup.cancel();
		
	}
	
}
