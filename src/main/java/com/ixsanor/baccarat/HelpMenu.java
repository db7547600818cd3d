/*
 * Styles the help screen, whose nine sections each have a headline and a paragraph already filled
 * by the help_menu layout, plus five dividers sized by the base class. populate only adjusts
 * fonts, sizes, colors and padding after setupMenu inflates the layout. unbindViews walks the same
 * id lists to clear typefaces, text and separator drawables before the base class clears the
 * shared frame.
 */
package com.ixsanor.baccarat;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

public class HelpMenu extends GenericMenu {

	@Override
	public final void populate()
	{
		// Inflates help_menu into the scroller, and the id lookups below depend on it.
		super.setupMenu(getString(R.string.menu_title_help), R.layout.help_menu);
		
		// Headline and paragraph ids are kept in matching order, one pair per section, and must
		// stay in step with the copies in unbindViews or the new views will not be cleared.
		final int[] headlines = { R.id.help_intro_title,
								  R.id.help_rules_title,
								  R.id.help_gameplay_title,
								  R.id.help_history_title,
								  R.id.help_awards_title,
								  R.id.help_level_title,
								  R.id.help_bonus_title,
								  R.id.help_statistics_title,
								  R.id.help_contact_title
		};
		for (int i=0; i<headlines.length; i++)
		{
			TextView headline = (TextView)findViewById(headlines[i]);
			headline.setTypeface(font);
			headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(24,1));
			headline.setTextColor(Color.argb(255,255,252,180));
			int pad = Baccarat.scaleDimen(10,1);
			headline.setPadding(0, pad, 0, pad);
		}
		
		final int[] paragraphs = { R.id.help_intro_text,
								   R.id.help_rules_text,
								   R.id.help_gameplay_text,
								   R.id.help_history_text,
								   R.id.help_awards_text,
								   R.id.help_level_text,
								   R.id.help_bonus_text,
								   R.id.help_statistics_text,
								   R.id.help_contact_text
		};
		for (int i=0; i<paragraphs.length; i++)
		{
			TextView paragraph = (TextView)findViewById(paragraphs[i]);
			paragraph.setTypeface(Typeface.SERIF);
			paragraph.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(21,1));
			paragraph.setTextColor(Color.WHITE);
			// A bottom padding of 20 scaled units separates each paragraph from the next headline.
			paragraph.setPadding(0,0,0,Baccarat.scaleDimen(20,1));
		}
		
		// There are five dividers for nine sections, so not every section boundary gets one.
		final int[] separators = { R.id.help_separator_top,
								   R.id.help_separator_mid_0,
								   R.id.help_separator_mid_1,
								   R.id.help_separator_mid_2,
								   R.id.help_separator_bot
		};
		for (int i=0; i<separators.length; i++)
		{
			super.styleSeparator(separators[i]);
		}
	}
	
	@Override
	public final void unbindViews()
	{
		final int[] headlines = { R.id.help_intro_title,
								R.id.help_rules_title,
								R.id.help_gameplay_title,
								R.id.help_history_title,
								R.id.help_awards_title,
								R.id.help_level_title,
								R.id.help_bonus_title,
								R.id.help_statistics_title,
								R.id.help_contact_title
		};
		for (int i=0; i<headlines.length; i++)
		{
			TextView headline = (TextView)findViewById(headlines[i]);
			headline.setTypeface(null);
			headline.setText(null);
		}
		
		final int[] paragraphs = { R.id.help_intro_text,
								R.id.help_rules_text,
								R.id.help_gameplay_text,
								R.id.help_history_text,
								R.id.help_awards_text,
								R.id.help_level_text,
								R.id.help_bonus_text,
								R.id.help_statistics_text,
								R.id.help_contact_text
		};
		for (int i=0; i<paragraphs.length; i++)
		{
			TextView paragraph = (TextView)findViewById(paragraphs[i]);
			paragraph.setTypeface(null);
			paragraph.setText(null);
		}
		
		// Each separator drawable loses its callback before the image is removed, so it no longer
		// references the view.
		final int[] separators = { R.id.help_separator_top,
				R.id.help_separator_mid_0,
				R.id.help_separator_mid_1,
				R.id.help_separator_mid_2,
				R.id.help_separator_bot
		};
		for (int i=0; i<separators.length; i++)
		{
			ImageView icon = (ImageView)findViewById(separators[i]);
			if (icon.getDrawable() != null)
				icon.getDrawable().setCallback(null);
			icon.setImageResource(0);
		}
		
		// Runs last to clear the title and background views common to all menus.
		super.unbindViews();
	}
	
}
