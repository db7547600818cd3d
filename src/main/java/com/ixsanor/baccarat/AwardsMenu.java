/*
 * Builds the awards screen: a header line counting earned awards against the fixed list of 35, an
 * intro paragraph, then one inflated row per award. Each row shows a title, a description, a
 * credit reward and an icon that is dimmed unless the award is earned. Award definitions come from
 * typed-array resources, while earned state comes from the static awards list that
 * GenericMenu.onCreate loads before it calls populate. unbindViews later walks the same rows to
 * drop typefaces, text and drawable callbacks before handing off to the base class.
 */
package com.ixsanor.baccarat;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

public class AwardsMenu extends GenericMenu {
	
	/**
	 * Linear scan of the shared awards list that returns true only when some entry with this
	 * resource id has its pending flag set. An entry whose id matches but whose pending is false
	 * is skipped and the scan continues, and an id absent from the list yields false.
	 */
	private static boolean isEarned(int award)
	{
		boolean earned = false;
		for (int i=0; i<awards.size(); i++)
		{
			AwardEntry entry = awards.get(i);
			if (entry.resId == award)
				if (entry.pending)
				{
					earned = true;
					break;
				}
		}
		return earned;
	}

	@Override
	public final void populate()
	{
		// Must run first, because it inflates awards_menu into the shared scroller and the
		// findViewById calls below find its views only after that.
		super.setupMenu(getString(R.string.menu_title_awards), R.layout.awards_menu);
		
		// Gives the display order of the rows, and its length of 35 is also the total shown in the
		// header, so adding an award here changes both.
		int[] array_resources = { 
				R.array.awards_won_1,
				R.array.awards_played_50,
				R.array.awards_won_25,
				R.array.awards_played_100,
				R.array.awards_bet_5000,
				R.array.awards_played_250,
				R.array.awards_win_1000,
				R.array.awards_won_50,
				R.array.awards_win_5000,
				R.array.awards_played_500,
				R.array.awards_balance_50000,
				R.array.awards_bet_10000,
				R.array.awards_played_1000,
				R.array.awards_won_100,
				R.array.awards_balance_100000,
				R.array.awards_win_25000,
				R.array.awards_bet_25000,
				R.array.awards_won_200,
				R.array.awards_streak_5,
				R.array.awards_won_300,
				R.array.awards_played_5000,
				R.array.awards_won_400,
				R.array.awards_balance_500000,
				R.array.awards_bet_100000,
				R.array.awards_won_500,
				R.array.awards_streak_10,
				R.array.awards_balance_1000000,
				R.array.awards_streak_15,
				R.array.awards_win_250000,
				R.array.awards_balance_5000000,
				R.array.awards_played_50000,
				R.array.awards_streak_20,
				R.array.awards_bet_1000000,
				R.array.awards_streak_25,
				R.array.awards_balance_1000000000
		};
		
		TextView earned = (TextView)findViewById(R.id.awards_earned);
		earned.setTypeface(font);
		earned.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(24,1));
		earned.setTextColor(Color.argb(255,255,252,180));
		earned.setPadding(0,Baccarat.scaleDimen(15,1),0,0);
	
		// Counts entries with pending set but leaves out the daily, level and broke resources,
		// which are not in array_resources and so must not inflate the numerator. Example: pending
		// entries for awards_won_1, awards_daily and awards_streak_5 give 2.
		int earned_awards = 0;
		for (int i=0; i<awards.size(); i++)
		{
			AwardEntry entry = awards.get(i);
			if (entry.resId != R.array.awards_daily &&
				entry.resId != R.array.awards_level &&
				entry.resId != R.array.awards_broke &&
				entry.pending == true)
					earned_awards++;
		}
		
		// Joined as count, awards_of text, total, awards_earned text, so with 2 earned the two
		// numbers 2 and 35 sit around those strings.
		String text_1 = Integer.toString(earned_awards) + " " + getString(R.string.awards_of) + " ";
		String text_2 = Integer.toString(array_resources.length) + " " + getString(R.string.awards_earned);
		earned.setText(text_1 + text_2);
		
		TextView overview = (TextView)findViewById(R.id.awards_overview);
		overview.setTypeface(Typeface.SERIF);
		overview.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(21,1));
		overview.setTextColor(Color.WHITE);
		overview.setText(R.string.awards_overview);
		overview.setPadding(0,0,0,Baccarat.scaleDimen(15,1));
		
		super.styleSeparator(R.id.awards_separator_top);
		super.styleSeparator(R.id.awards_separator_bot);
		
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resources res = getApplicationContext().getResources();
		LinearLayout awards_list = (LinearLayout)findViewById(R.id.awards_list);
		for (int i=0; i<array_resources.length; i++)
		{
			TypedArray array = res.obtainTypedArray(array_resources[i]);
			
			// Passing the list as parent with attachToRoot false gives the row its layout params
			// without adding it, and addView at the end of the loop attaches it once it is filled.
			LinearLayout row = (LinearLayout)inflater.inflate(R.layout.award_item, awards_list, false);

			TextView title = (TextView)row.findViewById(R.id.award_title);
			title.setTypeface(font);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(24,1));
			title.setTextColor(Color.argb(255,255,252,180));
			int pad = Baccarat.scaleDimen(10,1);
			title.setPadding(0,pad,0,0);
			// Each award array holds its title at index 0, its description at index 1 and an
			// integer reward at index 3, and a missing reward reads as 0.
			title.setText(array.getString(0));
			
			TextView description = (TextView)row.findViewById(R.id.award_description);
			description.setTypeface(Typeface.SERIF);
			description.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(21,1));
			description.setTextColor(Color.WHITE);
			description.setText(array.getString(1));
			
			TextView amount = (TextView)row.findViewById(R.id.award_amount);
			amount.setTypeface(font);
			amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(21,1));
			amount.setTextColor(Color.WHITE);
			int pad2 = Baccarat.scaleDimen(5,1);
			amount.setPadding(pad2, pad + pad2, pad2, 0);
			int reward = array.getInteger(3, 0);
			// Uses a grouping pattern with no fractional digits, so a reward of 25000 shows as
			// +$25,000 in a locale that groups with commas, and 0 shows as +$0.
			DecimalFormat credits_formatter = new DecimalFormat("###,###");
		    credits_formatter.setMinimumFractionDigits(0);
		    credits_formatter.setMaximumFractionDigits(0);
		    String value = "+$" + credits_formatter.format(reward);
			amount.setText(value);
			
			ImageView icon = (ImageView)row.findViewById(R.id.award_icon);
			// Earned awards get full opacity and others get 100 of 255, so unearned icons appear
			// faded.
			icon.setAlpha(isEarned(array_resources[i]) ? 255 : 100);
			
			row.setPadding(0, 0, 0, Baccarat.scaleDimen(15,1));
			
			awards_list.addView(row);
			// Returns the TypedArray once both strings and the reward have been read, and it must
			// not be used after this.
			array.recycle();
		}
		
	}
	
	/**
	 * Mirrors populate by clearing the header texts, the separator images and every award row
	 * added in code, then lets GenericMenu clear the shared title and backgrounds.
	 */
	@Override
	public final void unbindViews()
	{
		final int[] elements = { R.id.awards_earned,
								 R.id.awards_overview
		};
			for (int i=0; i<elements.length; i++)
			{
				TextView text = (TextView)findViewById(elements[i]);
				text.setTypeface(null);
				text.setText(null);
			}
			
		final int[] separators = { R.id.awards_separator_top,
									R.id.awards_separator_bot
		};
			for (int i=0; i<separators.length; i++)
			{
				ImageView icon = (ImageView)findViewById(separators[i]);
				// Detaching the drawable callback before clearing the image drops the drawable's
				// reference back to this view.
				if (icon.getDrawable() != null)
					icon.getDrawable().setCallback(null);
				icon.setImageResource(0);
			}
		
		// Need to unbind all views in each award item
		LinearLayout awards_list = (LinearLayout)findViewById(R.id.awards_list);
		// The rows were added in code rather than by id, so they are reached by index over the
		// list's children, and each holds the same child ids from award_item.
		for (int i=0; i<awards_list.getChildCount(); i++)
		{
			LinearLayout row = (LinearLayout)awards_list.getChildAt(i);
			
			final int[] text_views = { R.id.award_title,
					  				   R.id.award_description,
					  				   R.id.award_amount
			};
			for (int y=0; y<text_views.length; y++)
			{
				TextView tv = (TextView)row.findViewById(text_views[y]);
				tv.setTypeface(null);
				tv.setText(null);
			}

			ImageView icon = (ImageView)row.findViewById(R.id.award_icon);
			if (icon.getDrawable() != null)
				icon.getDrawable().setCallback(null);
			icon.setImageResource(0);
		}
		super.unbindViews();
	}

}
