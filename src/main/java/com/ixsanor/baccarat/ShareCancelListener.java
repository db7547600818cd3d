package com.ixsanor.baccarat;

import android.content.DialogInterface;

// Cancel listener for every game popup
final class ShareCancelListener implements DialogInterface.OnCancelListener {
	
	private GamePopup popup;
	
	ShareCancelListener(GamePopup aPopup) {
		popup = aPopup;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// An awards popup releases its award views before the shared ones.
		if (popup.type == GamePopup.POPUP_AWARDS) {
			GamePopup.releaseAwardViews(popup);
		}
		GamePopup.releaseViews(popup);
		// Clears the flag of the screen that opened the popup, so that screen can show a dialog
		// again.
		if (popup.source == GamePopup.FROM_MAIN_MENU) MainMenu.dialogShown = false;
		else if (popup.source == GamePopup.FROM_GAME_ACTIVITY) Baccarat.dialogOpen = false;
		else if (popup.source == 3) ShareMenu.dialogShown = false;

	}
	
}
