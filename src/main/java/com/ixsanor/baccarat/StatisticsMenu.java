/*
 * Fills the statistics screen with one row per statistics key. populate inflates a statistics_item
 * for each key, puts the label from statistics_labels at the same index beside the stored value,
 * and formats the money keys as dollars. unbindViews clears those rows and the two separator
 * images before the base class unbinds.
 */
package com.ixsanor.baccarat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lists the saved statistics, one row each, labelled from the statistics_labels array.
 */
public class StatisticsMenu extends GenericMenu {
	
	// Statistics keys in the order of statistics_labels; largestBet to highestBalance are cents
	private static final String[] keys = { "played", "won", "lost", "pushed",
		"numBetsPlayer", "numBetsBanker", "numBetsTie", "handPlayer", "handBanker", "handTie",
		"naturalsPlayer", "naturalsBanker", "pairsPlayer", "pairsBanker",
		"streakWon", "streakLost", "streakPushed",
		"largestBet", "largestWon", "largestLost", "averageBet", "balance", "highestBalance",
		"rank", "xpEarned", "numBonusCollected", "numBroke" };

	@Override
	public final void populate()
	{
		super.setupMenu(getString(R.string.menu_title_statistics), R.layout.statistics_menu);
		
		super.styleSeparator(R.id.statistics_separator_top);
		super.styleSeparator(R.id.statistics_separator_bot);
		
		// The array must have at least as many entries as keys, or labels[i] runs out of range.
		String[] labels = getResources().getStringArray(R.array.statistics_labels);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout list = (LinearLayout)findViewById(R.id.statistics_list);
		for (int i=0; i<keys.length; i++)
		{
			// The list is passed as parent only to get layout parameters; the row is added at the
			// end of the loop body.
			LinearLayout row = (LinearLayout)inflater.inflate(R.layout.statistics_item, list, false);
			
			TextView label = (TextView)row.findViewById(R.id.statistics_label);
			label.setTypeface(Typeface.SERIF);
			// 21 pixels of the 800-pixel design height, scaled on the height axis.
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(21,1));
			label.setTextColor(Color.WHITE);
			label.setText(labels[i]);
			
			TextView value = (TextView)row.findViewById(R.id.statistics_value);
			value.setTypeface(font);
			value.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(21,1));
			// Opaque pale yellow, 0xFFFFFCB4, the same colour ShareMenu uses for its highlight.
			value.setTextColor(Color.argb(255,255,252,180));
			long stat = statistics.get(keys[i]);
			// Indices 17 to 22 are largestBet through highestBalance, which are held in cents, so
			// a balance of 100000 is shown through formatMoney as dollars while counts such as
			// played print as plain numbers. Reordering keys would move this range.
			value.setText(i >= 17 && i <= 22 ? Baccarat.formatMoney(stat) : Long.toString(stat));
			
			// Padding is added below each row only, spacing the rows 10 design pixels apart.
			row.setPadding(0, 0, 0, Baccarat.scaleDimen(10,1));
			list.addView(row);
		}
	}
	
	@Override
	public final void unbindViews()
	{
		LinearLayout list = (LinearLayout)findViewById(R.id.statistics_list);
		for (int i=0; i<list.getChildCount(); i++)
		{
			LinearLayout row = (LinearLayout)list.getChildAt(i);
			// Every row has both text views, because all rows come from statistics_item.
			final int[] text_views = { R.id.statistics_label, R.id.statistics_value };
			for (int y=0; y<text_views.length; y++)
			{
				TextView tv = (TextView)row.findViewById(text_views[y]);
				// Clearing the typeface and the text leaves the row holding neither the font nor
				// the string.
				tv.setTypeface(null);
				tv.setText(null);
			}
		}
		
		final int[] separators = { R.id.statistics_separator_top, R.id.statistics_separator_bot };
		for (int i=0; i<separators.length; i++)
		{
			ImageView icon = (ImageView)findViewById(separators[i]);
			// The callback is cleared before the image is reset, so the old drawable no longer
			// refers to this view.
			if (icon.getDrawable() != null)
				icon.getDrawable().setCallback(null);
			icon.setImageResource(0);
		}
		
		// The base class unbinds last, after this screen's own views have been cleared.
		super.unbindViews();
	}
	
}
