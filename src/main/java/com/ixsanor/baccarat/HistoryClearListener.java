/*
 * Clear button of the history dialog: plays sound 8 (navigate), removes the oldest rounds from
 * Baccarat.history, then shows the history page and refills it.
 */
package com.ixsanor.baccarat;

import android.view.View;

final class HistoryClearListener implements View.OnClickListener
{
	private HistoryDialog holder;
	
	HistoryClearListener(HistoryDialog holder)
	{
		this.holder = holder;
	}

	public final void onClick(View v)
	{
		SoundManager.playSound(8, holder.getContext().getApplicationContext(), Baccarat.settings);
		// Remove old rounds from the history
		int offset = holder.hideLast ? 1 : 0;
		while (Baccarat.history.size() > offset)
		{
			Baccarat.history.remove(0);
		}
		// Refresh
		holder.showHistory();
		holder.populateHistory(Baccarat.history, holder.hideLast);
	}
}
