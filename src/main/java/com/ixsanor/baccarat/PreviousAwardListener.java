/*
 * Steps the awards popup back one award; at index 0 moveAward gets -1 and changes nothing.
 */
package com.ixsanor.baccarat;

import android.view.View;

final class PreviousAwardListener implements View.OnClickListener
{
	
	private GamePopup popup;
	
	PreviousAwardListener(GamePopup popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View view)
	{
		
		popup.moveAward(-1);
		
	}
	
}
