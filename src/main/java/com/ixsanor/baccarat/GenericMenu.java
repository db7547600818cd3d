/*
 * Base activity for the game's scrolling menu screens. onCreate sets a fullscreen window, loads
 * settings, statistics and awards into static fields shared by all menus, creates the game font,
 * and then calls the subclass's populate. populate uses setupMenu to fill the common frame and
 * styleSeparator or styleBanner to size its images. onDestroy calls unbindViews and then nulls the
 * shared state, while the pause, resume and back-key handlers coordinate background music through
 * the exiting flag.
 */
package com.ixsanor.baccarat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

public class GenericMenu extends Activity {
	
	/**
	 * font, settings, statistics and awards are set in onCreate and nulled in onDestroy, so
	 * reading them outside that window can yield null.
	 */
	public static Typeface font;
	public static Properties settings;
	public static Hashtable<String,Long> statistics;
	public static ArrayList<AwardEntry> awards;
	public static SoundManager audio;
	public static boolean exiting;
	public static boolean dialogShown;
	/**
	 * Passed to each MainMenu load call, and because it is static every menu instance shares the
	 * same monitor.
	 */
	public static Object lock = new Object();
	public static GamePopup dialog;
	
	/**
	 * Hook called once from onCreate after the shared state and font are loaded, and the base
	 * version does nothing.
	 */
	public void populate() { };
	
	public final void styleSeparator(final int resource)
	{
		ImageView separator = (ImageView)findViewById(resource);
		// Fills the width, with a scaled height of 45 and a weight of 17.
		LinearLayout.LayoutParams attribs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
																		  Baccarat.scaleDimen(45,1),
																		  17.0f);
		separator.setLayoutParams(attribs);
	}
	
	public final void setupMenu(final String title, final int content_layout)
	{
		// Get window size
        DisplayMetrics metrics = new DisplayMetrics();
        // Screen size is stored in Baccarat's static fields before any scaleDimen call in this
        // method.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Baccarat.screenWidth = metrics.widthPixels;
		Baccarat.screenHeight = metrics.heightPixels;
		
		TextView menu_title = (TextView)findViewById(R.id.menu_title);
		menu_title.setText(title);
		menu_title.setTypeface(font);
		menu_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(40,1));
		menu_title.setTextColor(Color.argb(255,253,247,202));
		int pad = Baccarat.scaleDimen(4,1);
		menu_title.setShadowLayer(1, pad, pad, Color.argb(170,0,0,0));
		
		LinearLayout scroller_content = (LinearLayout)findViewById(R.id.menu_scroller_content);
		int top = Baccarat.scaleDimen(80,1);
		int bot = Baccarat.scaleDimen(130,1);
		int side = Baccarat.scaleDimen(25, 0);
		scroller_content.setPadding(side, top, side, bot);
		
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null parent and no attach flag, the inflated content is added to
        // scroller_content, so subclasses can look up its views right after this returns.
        inflater.inflate(content_layout, scroller_content);
	}
	
	public void unbindViews()
	{
		TextView title = (TextView)findViewById(R.id.menu_title);
		title.setText(null);
		title.setTypeface(null);
		
		LinearLayout bg = (LinearLayout)findViewById(R.id.menu_bg);
		// Clearing the callback before removing the background drops the drawable's reference to
		// this layout.
		if (bg.getBackground() != null)
			bg.getBackground().setCallback(null);
		bg.setBackgroundResource(0);
		
		LinearLayout header = (LinearLayout)findViewById(R.id.menu_header);
		if (header.getBackground() != null)
			header.getBackground().setCallback(null);
		
		header.setBackgroundResource(0);
	}
	
	public final void styleBanner(final int resource)
	{
		ImageView banner = (ImageView)findViewById(resource);
		LinearLayout.LayoutParams attribs = new LinearLayout.LayoutParams(Baccarat.scaleDimen(215,0),
																		  Baccarat.scaleDimen(93,1));
		banner.setLayoutParams(attribs);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Set fullscreen and disable title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The window feature has to be requested before setContentView, which follows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		setContentView(R.layout.generic_menu);
		
		settings = MainMenu.loadSettings(lock, getApplicationContext());
		statistics = MainMenu.loadStatistics(lock, getApplicationContext());
		awards = MainMenu.loadAwards(lock, getApplicationContext());
		audio = SoundManager.getInstance(getApplicationContext());
		
		font = Typeface.createFromAsset(getApplicationContext().getAssets(), getString(R.string.game_font));
		dialogShown = false;
		// populate runs after font and awards are set, because subclasses style text with the font
		// and AwardsMenu reads awards.
		this.populate();
		MainMenu.showAds(this, settings);
		MainMenu.endAnalyticsSession(settings);
	}
	
	@Override
	public void onDestroy()
	{
		// unbindViews runs first, while the views still exist, and only then are the shared
		// statics cleared.
		unbindViews();
		MainMenu.destroyAds(this);
		settings = null;
		statistics = null;
	    awards = null;
	    font = null;
	    super.onDestroy();
	}
	
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         if (keyCode == KeyEvent.KEYCODE_BACK)
         {
        	 // Marks a deliberate exit so that the following onPause leaves music playing.
        	 exiting = true;
         }
         return super.onKeyDown(keyCode, event);
     }
	
	@Override
	public void onPause()
	{
		// Music pauses only when the activity leaves for some reason other than the back key.
		if (!exiting)
			SoundManager.pauseMusic();
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		settings = MainMenu.loadSettings(lock, getApplicationContext());
		audio = SoundManager.getInstance(getApplicationContext());
		// Clears a stale back-key flag before music resumes with freshly loaded settings.
		exiting = false;
		SoundManager.playMusic(settings);
		super.onResume();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		MainMenu.startAnalyticsSession(this, settings);
	}
	
	@Override
	public void onStop()
	{
		MainMenu.openAnalyticsSession(this, settings);
		super.onStop();
	}
}
