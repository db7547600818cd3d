/*
 * Closes the history dialog it is built with: each click plays sound 8 and cancels the dialog,
 * which runs the dialog's cancel listener.
 */
package com.ixsanor.baccarat;

import android.view.View;

// Click listener for history exit button
final class HistoryCloseListener2 implements View.OnClickListener {
	
	private HistoryDialog dialog;
	
	HistoryCloseListener2(HistoryDialog aDialog) {
		dialog = aDialog;
	}
	
	@Override
	public void onClick(View v) {
        // Exit history
		SoundManager.playSound(8, dialog.getContext().getApplicationContext(), Baccarat.settings);
		dialog.cancel();
	}
	
}
