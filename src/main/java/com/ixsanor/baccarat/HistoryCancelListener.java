/*
 * On cancel of the history dialog it switches back to the history page, then for the title and
 * buttons, both arrows, the legend icons and the legend texts detaches drawable callbacks and
 * clears images, backgrounds, text, typefaces and click listeners as each view needs. It also
 * detaches the window background's callback, and at the end clears Baccarat.historyOpen and
 * dialogOpen. Every id listed must be present in the dialog, as each lookup is cast and used
 * without a null check.
 */
package com.ixsanor.baccarat;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

final class HistoryCancelListener implements DialogInterface.OnCancelListener
{
	private HistoryDialog holder;
	
	HistoryCancelListener(HistoryDialog holder)
	{
		this.holder = holder;
	}
	
	// Release the dialog's views and reset flags upon cancellation
	public final void onCancel(DialogInterface dialog)
	{
		holder.showHistory();
		TextView textView = null;
		int[] viewIds = new int[] {R.id.history_title, R.id.history_close, R.id.history_clear};
		for (int i = 0; i < viewIds.length; i++)
		{
			textView = (TextView)holder.findViewById(viewIds[i]);
			if (textView.getBackground() != null)
			{
				// Detaching the callback means the drawable no longer refers back to this view
				// once the background is removed next.
				textView.getBackground().setCallback(null);
			}
			// Resource 0 removes the background.
			textView.setBackgroundResource(0);
			textView.setText(null);
			textView.setTypeface(null);
			textView.setOnClickListener(null);
		}
		
		ImageView imageView = (ImageView)holder.findViewById(R.id.arrow_left);
		if (imageView.getDrawable() != null)
		{
			imageView.getDrawable().setCallback(null);
		}
		imageView.setImageResource(0);
		imageView.setOnClickListener(null);
		imageView = (ImageView)holder.findViewById(R.id.arrow_right);
		if (imageView.getDrawable() != null)
		{
			imageView.getDrawable().setCallback(null);
		}
		imageView.setImageResource(0);
		imageView.setOnClickListener(null);
		// Legend icons lose only their images; no listeners are cleared for them.
		viewIds = new int[] {R.id.legend_p, R.id.legend_b, R.id.legend_t, R.id.legend_pair_p, R.id.legend_pair_b};
		for (int i = 0; i < viewIds.length; i++)
		{
			imageView = (ImageView)holder.findViewById(viewIds[i]);
			if (imageView.getDrawable() != null)
			{
				imageView.getDrawable().setCallback(null);
			}
			imageView.setImageResource(0);
		}
		viewIds = new int[] {R.id.legend_p_text, R.id.legend_b_text, R.id.legend_t_text, R.id.legend_pair_p_text, R.id.legend_pair_b_text, R.id.legend_description};
		for (int i = 0; i < viewIds.length; i++)
		{
			textView = (TextView)holder.findViewById(viewIds[i]);
			textView.setTypeface(null);
			textView.setText(null);
		}
		
		Drawable background = holder.getWindow().getDecorView().getBackground();
		if (background != null)
		{
			background.setCallback(null);
		}
		
		// Cleared last, after all views are released.
		Baccarat.historyOpen = false;
		Baccarat.dialogOpen = false;
	}
}
