/*
 * Click listener that switches the history dialog back to its history page through showHistory.
 */
package com.ixsanor.baccarat;

import android.view.View;

final class HistoryDismissListener implements View.OnClickListener
{
	private HistoryDialog holder;
	
	HistoryDismissListener(HistoryDialog holder)
	{
		this.holder = holder;
	}

	public final void onClick(View v)
	{
		holder.showHistory();
	}
}
