/*
 * On click, plays sound 8, installs an EmailResultHandler on the popup, shows the sending progress
 * and then starts an EmailSendThread; the handler is in place before the thread starts.
 */
package com.ixsanor.baccarat;

import android.view.View;

// Click listener for SHARE button
final class ShareClickListener implements View.OnClickListener {
	
	final GamePopup popup;
	
	ShareClickListener(GamePopup aPopup) {
		popup = aPopup;
	}
	
	@Override
	public void onClick(View v) {
		SoundManager.playSound(8, popup.getContext().getApplicationContext(), ShareMenu.settings);
		popup.handler = new EmailResultHandler(this);
		GamePopup.showSendingProgress(popup);
		new EmailSendThread(this).start();

	}

}
