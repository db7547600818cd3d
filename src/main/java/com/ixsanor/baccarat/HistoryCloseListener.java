package com.ixsanor.baccarat;

import android.view.View;

/**
 * The close button leaves all closing steps to HistoryDialog.closeHistory.
 */
final class HistoryCloseListener implements View.OnClickListener
{
	private HistoryDialog holder;
	
	HistoryCloseListener(HistoryDialog holder)
	{
		this.holder = holder;
	}
	
	public final void onClick(View v)
	{
		holder.closeHistory();
	}
}
