package com.ixsanor.baccarat;

import android.content.DialogInterface;

// Cancel listener for share menu
final class ShareCancelListener implements DialogInterface.OnCancelListener {
	
	private GamePopup menu;
	
	ShareCancelListener(GamePopup aMenu) {
		menu = aMenu;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Type 3 has a send in progress, which is stopped before its views are released.
		if (menu.type == 3) {
			GamePopup.releaseAwardViews(menu);
		}
		GamePopup.releaseViews(menu);
		// Clears the flag of the screen that opened the menu, so that screen can show a dialog
		// again.
		if (menu.source == 1) MainMenu.dialogShown = false;
		else if (menu.source == 2) Baccarat.dialogOpen = false;
		else if (menu.source == 3) ShareMenu.dialogShown = false;

	}
	
}
