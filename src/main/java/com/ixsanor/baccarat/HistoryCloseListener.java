package com.ixsanor.baccarat;

import android.view.View;

/**
 * The right arrow switches the dialog to the legend page through HistoryDialog.showLegend.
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
		HistoryDialog.showLegend(holder);
	}
}
