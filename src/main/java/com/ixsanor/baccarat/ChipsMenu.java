/*
 * Builds the chips screen from the chips_menu layout: four titled sections with descriptions, two
 * of which have tappable banners for the share and awards screens, separated by five styled
 * dividers. The styling here only sets font, size, color and padding, because the texts come from
 * the layout. unbindViews undoes each group in the same order, including removing the banner
 * listeners, before the base class clears the shared header.
 */
package com.ixsanor.baccarat;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

public class ChipsMenu extends GenericMenu {

	@Override
	public final void populate()
	{
		// Must run first, since it inflates chips_menu into the scroller and without it the
		// lookups below would return null.
		super.setupMenu(getString(R.string.menu_title_chips), R.layout.chips_menu);
		
		// Section titles get the font and cream color used for headings across the menus, with
		// equal top and bottom padding.
		final int[] text_views = { R.id.chips_share_title,
				  				   R.id.chips_awards_title,
				  				   R.id.chips_daily_title,
				  				   R.id.chips_more_title
		};
		for (int i=0; i<text_views.length; i++)
		{
			TextView text = (TextView)findViewById(text_views[i]);
			text.setTypeface(font);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(24,1));
			text.setTextColor(Color.argb(255,255,252,180));
			int pad = Baccarat.scaleDimen(10,1);
			text.setPadding(0, pad, 0, pad);
		}
		
		final int[] small_texts = { R.id.chips_share_description,
				  				    R.id.chips_awards_description,
				  				    R.id.chips_daily_description,
				  				    R.id.chips_more_description
		};
		for (int i=0; i<small_texts.length; i++)
		{
			TextView text = (TextView)findViewById(small_texts[i]);
			text.setTypeface(Typeface.SERIF);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(21,1));
			text.setTextColor(Color.WHITE);
			text.setPadding(0,0,0,Baccarat.scaleDimen(20,1));
		}
		
		// Only the share and awards sections have banners, while daily and more have titles and
		// descriptions only.
		final int[] banners = { R.id.chips_share,
								R.id.chips_awards
		};
		for (int i=0; i<banners.length; i++)
		{
			super.styleBanner(banners[i]);
		}
		
		ImageView share = (ImageView)findViewById(R.id.chips_share);
		// Each listener is constructed with this activity, and unbindViews clears it again.
		share.setOnClickListener(new ShareMenuOpener(this));
		
		ImageView awards = (ImageView)findViewById(R.id.chips_awards);
		awards.setOnClickListener(new AwardsMenuOpener(this));
		
		final int[] separators = { R.id.chips_separator_top,
								   R.id.chips_separator_mid_0,
								   R.id.chips_separator_mid_1,
								   R.id.chips_separator_mid_2,
								   R.id.chips_separator_bot
		};
		for (int i=0; i<separators.length; i++)
		{
			super.styleSeparator(separators[i]);
		}
	}
	
	@Override
	public final void unbindViews()
	{
		final int[] text_views = { R.id.chips_share_title,
								R.id.chips_awards_title,
								R.id.chips_daily_title,
								R.id.chips_more_title
		};
		for (int i=0; i<text_views.length; i++)
		{
			TextView text = (TextView)findViewById(text_views[i]);
			text.setTypeface(null);
			text.setText(null);
		}
		
		final int[] small_texts = { R.id.chips_share_description,
									R.id.chips_awards_description,
									R.id.chips_daily_description,
									R.id.chips_more_description
		};
		for (int i=0; i<small_texts.length; i++)
		{
			TextView text = (TextView)findViewById(small_texts[i]);
			text.setTypeface(null);
			text.setText(null);
		}
		
		// Besides dropping the image, clearing the click listener releases the listener objects
		// that were constructed with this activity.
		final int[] banners = { R.id.chips_share,
				  R.id.chips_awards
		};
		for (int i=0; i<banners.length; i++)
		{
			ImageView icon = (ImageView)findViewById(banners[i]);
			if (icon.getDrawable() != null)
				icon.getDrawable().setCallback(null);
			icon.setImageResource(0);
			icon.setOnClickListener(null);
		}
		
		final int[] separators = { R.id.chips_separator_top,
				R.id.chips_separator_mid_0,
				R.id.chips_separator_mid_1,
				R.id.chips_separator_mid_2,
				R.id.chips_separator_bot
		};
		for (int i=0; i<separators.length; i++)
		{
			ImageView icon = (ImageView)findViewById(separators[i]);
			if (icon.getDrawable() != null)
				icon.getDrawable().setCallback(null);
			icon.setImageResource(0);
		}
		
		// The base-class cleanup comes last and handles the title and background views shared by
		// every menu.
		super.unbindViews();
	}
	
}
