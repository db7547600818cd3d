package com.ixsanor.baccarat;

import android.view.View;

// Click listener for SHARE button
final class ShareClickListener implements View.OnClickListener {
	
	final GamePopup menu;
	
	ShareClickListener(GamePopup aMenu) {
		menu = aMenu;
	}
	
	@Override
	public void onClick(View v) {
		SoundManager.playSound(8, menu.getContext().getApplicationContext(), ShareMenu.settings);
		// The handler is set and the waiting view shown before the send thread starts.
		menu.handler = new EmailResultHandler(this);
		GamePopup.showSendingProgress(menu);
		new EmailSendThread(this).start();

	}

}
