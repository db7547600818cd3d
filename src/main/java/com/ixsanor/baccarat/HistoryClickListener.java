package com.ixsanor.baccarat;

import android.view.View;

// Click listener for HISTORY button
final class HistoryClickListener implements View.OnClickListener {
	
	private Baccarat game;
	
	HistoryClickListener(Baccarat aGame) {
		game = aGame;
	}
	
	@Override
	public void onClick(View v) {
		// History or another dialog already open
		if (Baccarat.historyOpen || Baccarat.dialogOpen) return;
		
		// Both flags are set before the dialog is built, so a second tap is ignored while it
		// opens.
		Baccarat.historyOpen = true;
		
		Baccarat.dialogOpen = true;
		Baccarat.historyDialog = new HistoryDialog(game);
		Baccarat.historyDialog.show();
		
	}
	
}
