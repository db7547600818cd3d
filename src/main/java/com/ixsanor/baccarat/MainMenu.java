package com.ixsanor.baccarat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The "main menu" screen shown when the application was first launched.
 * 
 * @see Baccarat
 */
public class MainMenu extends Activity
{
	/* Application wide settings */
	public static Properties settings;
	public static Hashtable statistics;
	public static ArrayList awards;

	/* Are we navigating away to another activity */
	public static boolean navigatingAway;

	/* File access lock */
	public static Object fileLock = new Object();

	/* Reference to the sound manager */
	private static SoundManager soundManager;

	/* An information dialog to show to the user */
	public static GamePopup dialog;
	/* Has the dialog been shown already so that it's not shown on top of */
	/* itself if onResume() and resumed a second time. */
	public static boolean dialogShown;

	/**
	 * Called when the application was started and the main activity started up.
	 * Forwards method call to super class.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		/* Show in full screen and do not show a title bar */
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, or Android throws when the content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/* Open the main menu layout */
		setContentView(R.layout.main_menu);

		/* Load the user's settings & statistics */
		settings = loadSettings(fileLock, getApplicationContext());
		statistics = loadStatistics(fileLock, getApplicationContext());
		awards = loadAwards(fileLock, getApplicationContext());

		/* Fetch a reference to the sound manager */
		soundManager = SoundManager.getInstance(getApplicationContext());

		/* Store the width and height of the physical screen */
		DisplayMetrics metrics = new DisplayMetrics();
		// The screen size is stored before any of the sizing below runs through Baccarat.scaleDimen.
		window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Baccarat.screenWidth = metrics.widthPixels;
		Baccarat.screenHeight = metrics.heightPixels;

		/* Apply the font to all of the text */
		final Typeface gameFont = Typeface.createFromAsset(getApplicationContext().getAssets(), this.getString(R.string.game_font));

		/* Apply the font, style, size and shadow to the rank level */
		TextView rankText = (TextView) findViewById(R.id.rank_level);
		rankText.setTypeface(gameFont);
		rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(20, 1));
		rankText.setPadding(0, 0, 0, Baccarat.scaleDimen(10, 1));

		/* Calculate the shadow offset */
		final int shadowOffset = Baccarat.scaleDimen(2, 1);

		/* Apply the font, style, size and shadow to the experience */
		TextView experienceText = (TextView) findViewById(R.id.experience);
		experienceText.setTypeface(gameFont);
		experienceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(18, 1));
		experienceText.setShadowLayer(1, shadowOffset, shadowOffset, 0xAA000000);

		/* Apply the font, style, size and shadow to the balance */
		TextView balanceText = (TextView) findViewById(R.id.balance);
		balanceText.setTypeface(gameFont);
		balanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(18, 1));
		balanceText.setShadowLayer(1, shadowOffset, shadowOffset, 0xAA000000);

		/*
		 * Apply font, style and behavior to each of the menu items
		 */
		final int[] menuItemIds =
		{ R.id.menu_play, R.id.menu_awards, R.id.menu_statistics, R.id.menu_settings, R.id.menu_help, R.id.menu_chips };
		// This array must stay in the same order as menuItemIds. Each listener gets the whole
		// array plus its own index.
		final Class[] menuClasses =
		{ Baccarat.class, AwardsMenu.class, StatisticsMenu.class, SettingsMenu.class, HelpMenu.class, ChipsMenu.class };
		for (int i = 0; i < menuItemIds.length; i++)
		{
			/* Apply the font, size, color and shadow to the current menu item */
			TextView menuItem = (TextView) findViewById(menuItemIds[i]);
			menuItem.setTypeface(gameFont);
			menuItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(35, 1));
			menuItem.setTextColor(0xFFFDF7CA);
			final int shadowOffset2 = Baccarat.scaleDimen(4, 1);
			menuItem.setShadowLayer(1, shadowOffset2, shadowOffset2, 0xAA000000);

			/* Apply the click event listener to the text */
			final OnClickListener listener = new MenuItemClickListener(this, menuClasses, i);
			menuItem.setOnClickListener(listener);
		}

		/* We haven't shown a dialog yet */
		dialogShown = false;

		/* Apply the click event listener to the ratings icon */
		final ImageView menuRatings = (ImageView) findViewById(R.id.menu_ratings);
		menuRatings.setOnClickListener(new RatingsClickListener(this));

		/* Apply the click event listener to the music toggle icon */
		final ImageView menuMusic = (ImageView) findViewById(R.id.menu_music);
		menuMusic.setOnClickListener(new MusicToggleClickListener(this));

		/* Apply the click event listener to the info icon */
		final ImageView menuInfo = (ImageView) findViewById(R.id.menu_info);
		menuInfo.setOnClickListener(new InfoClickListener(this));

		/* Apply the click event listener to the get chips icon */
		final ImageView menuChips = (ImageView) findViewById(R.id.menu_get_chips);
		menuChips.setOnClickListener(new ChipsClickListener(this));
		
		/* Load, setup and show ads if the setting exists and ads are enabled. */
		MainMenu.showAds(this, MainMenu.settings);
	}

	/**
	 * Called when the application is about to close. It is not guaranteed to be
	 * called before it is terminated by the operating system.
	 * 
	 * Forwards method call to super class.
	 */
	@Override
	public void onDestroy()
	{
		/* Dismiss the information dialog popup if it's open */
		if (dialog != null)
		{
			// The popup is cancelled before the reference is dropped, so it is not left attached
			// to a destroyed activity.
			dialog.cancel();
			dialog = null;
		}

		/* Remove all text related components of the screen */
		final int[] menuItemIds =
		{ R.id.menu_play, R.id.menu_awards, R.id.menu_statistics, R.id.menu_settings, R.id.menu_help, R.id.menu_chips };
		for (int i = 0; i < menuItemIds.length; i++)
		{
			TextView menuItem = (TextView) findViewById(menuItemIds[i]);
			menuItem.setTypeface(null);
			menuItem.setText(null);
			menuItem.setOnClickListener(null);
		}
		final int[] statisticsItemIds =
		{ R.id.rank_level, R.id.experience, R.id.balance };
		for (int i = 0; i < statisticsItemIds.length; i++)
		{
			TextView statisticsItem = (TextView) findViewById(statisticsItemIds[i]);
			statisticsItem.setTypeface(null);
			statisticsItem.setText(null);
		}
		final int[] imageViews =
		{ R.id.menu_ratings, R.id.menu_info, R.id.menu_music, R.id.menu_get_chips };
		for (int i = 0; i < imageViews.length; i++)
		{
			ImageView imageView = (ImageView) findViewById(imageViews[i]);
			// Clearing the drawable callback drops the drawable's reference back to this view
			// before the image is removed.
			if (imageView.getDrawable() != null) imageView.getDrawable().setCallback(null);
			imageView.setImageResource(0);
			imageView.setOnClickListener(null);
		}

		final int[] logo =
		{ R.id.logo, R.id.rank_icon };
		for (int i = 0; i < logo.length; i++)
		{
			ImageView logoImage = (ImageView) findViewById(logo[i]);
			if (logoImage.getDrawable() != null) logoImage.getDrawable().setCallback(null);
			logoImage.setImageResource(0);
		}

		final int[] layouts =
		{ R.id.menu_bg, R.id.menu_header, R.id.menu_footer, R.id.menu_rank };
		for (int i = 0; i < layouts.length; i++)
		{
			LinearLayout layout = (LinearLayout) findViewById(layouts[i]);
			if (layout.getBackground() != null) layout.getBackground().setCallback(null);
			layout.setBackgroundResource(0);
		}

		/* Release our sound manager */
		if (soundManager != null) SoundManager.release();

		/* Remove the references to the loaded data and the sound manager */
		statistics = null;
		settings = null;
		awards = null;
		soundManager = null;

		/* Destroy any ad that's shown */
		MainMenu.destroyAds(this);

		/* Try and clean up as much memory as possible */
		System.gc();

		/* Forward to super class to be executed correctly */
		super.onDestroy();
	}

	/**
	 * Called when the application lost focus, because the user pushed the home
	 * button, switched to a different application or to the game.
	 * 
	 * Forwards method call to super class.
	 */
	@Override
	public void onPause()
	{
		/* Try and clean up as much memory as possible */
		System.gc();

		// While the flag is set, the music keeps playing across the switch to another screen.
		if (navigatingAway == false)
		{
			/* If we're still in the launcher, then pause the background music */
			SoundManager.pauseMusic();
		}

		/* Forward to super class to be executed correctly */
		super.onPause();
	}

	/**
	 * Called when the application received focus, because the menu was started
	 * or because it returned from the settings of statistics menu.
	 * 
	 * Forwards method call to super class.
	 * 
	 */
	@Override
	public void onResume()
	{
		/* Try and clean up as much memory as possible */
		System.gc();

		/* Load the user's settings & statistics */
		settings = loadSettings(fileLock, getApplicationContext());
		statistics = loadStatistics(fileLock, getApplicationContext());
		awards = loadAwards(fileLock, getApplicationContext());

		/* Fetch a reference to the sound manager */
		soundManager = SoundManager.getInstance(getApplicationContext());

		// This clears the flag on every return, so a later pause pauses the music unless something
		// sets the flag again first.
		MainMenu.navigatingAway = false;

		/* Play the background music */
		SoundManager.playMusic(MainMenu.settings);

		/* Forward to super class to be executed correctly */
		super.onResume();

		// This read-modify-save of statistics and awards holds the same lock that the load and
		// save methods take. Java monitors are reentrant, so the nested synchronized blocks in
		// saveAwards and saveStatistics do not block this thread.
		synchronized (MainMenu.fileLock)
		{
			final Time now = new Time();
			now.setToNow();
			final long timeNow = now.toMillis(false);
			// Statistics values are boxed Long, and this key must be present. The defaults from
			// loadStatistics always include it.
			final long lastTime = ((Long) MainMenu.statistics.get("lastDailyBonus")).longValue();
			// A bonus is due once at least 86400000 ms (24 × 60 × 60 × 1000) have passed since the
			// stored stamp. If the clock now reads earlier than the stamp, nothing is granted.
			if (timeNow > lastTime && (timeNow - lastTime) >= 86400000L) {
				// A stored 0 is the default from loadStatistics. Here it is only replaced by 1,
				// and no award is added.
				if (lastTime == 0)
				{
					MainMenu.statistics.put("lastDailyBonus", 1l);
				}
				else
				{
					MainMenu.awards.add(new AwardEntry(R.array.awards_daily, false));
					MainMenu.statistics.put("lastDailyBonus", timeNow);
				}
				// Both files are written only when the stamp changed, so a resume within the day
				// does no file writes.
				MainMenu.saveAwards(fileLock, getApplicationContext(), MainMenu.awards);
				MainMenu.saveStatistics(fileLock, getApplicationContext(), MainMenu.statistics);
			}
		}

		// This runs after the daily check, so an award added just above already counts as unearned
		// here.
		showAwardsPromptIfNeeded();

		/* Show the new rank */
		final int statisticsRank = Integer.parseInt(Long.toString(((Long) MainMenu.statistics.get("rank")).longValue()));
		final ImageView rankIcon = (ImageView) findViewById(R.id.rank_icon);
		if (rankIcon.getDrawable() != null)
		{
			rankIcon.getDrawable().setCallback(null);
			rankIcon.setImageResource(0);
		}
		final int[] rankPicturePointers =
		{ R.drawable.menu_rank_1, R.drawable.menu_rank_2, R.drawable.menu_rank_4, R.drawable.menu_rank_6,
				R.drawable.menu_rank_8, R.drawable.menu_rank_10, R.drawable.menu_rank_12, R.drawable.menu_rank_14,
				R.drawable.menu_rank_16, R.drawable.menu_rank_18, R.drawable.menu_rank_20, R.drawable.menu_rank_22,
				R.drawable.menu_rank_25 };

		/* Display one of the rank pictures depending on the user's rank */
		if (statisticsRank >= 25)
			rankIcon.setImageResource(rankPicturePointers[rankPicturePointers.length - 1]);
		else if (statisticsRank == 24)
			rankIcon.setImageResource(rankPicturePointers[rankPicturePointers.length - 2]);
		else if (statisticsRank < 1 || statisticsRank >= 25)
			rankIcon.setImageResource(0);
		else
			rankIcon.setImageResource(rankPicturePointers[statisticsRank / 2]);

		/* Show the new rank level */
		TextView rankName = (TextView) findViewById(R.id.rank_level);
		// Ranks up to and including 25 show their number. Anything higher shows the highest-rank
		// text instead.
		if (statisticsRank <= 25)
			rankName.setText(this.getString(R.string.rank_level) + " " + Integer.toString(statisticsRank));
		else
			rankName.setText(this.getString(R.string.rank_highest));

		/* Show the experience */
		final TextView experienceText = (TextView) findViewById(R.id.experience);
		final String statisticsXP = this.getString(R.string.rank_xp) + " "
				+ Long.toString(((Long) MainMenu.statistics.get("xpEarned")).longValue());
		final int[] xpLevels = getResources().getIntArray(R.array.xpLevels);
		// The "/target" part is shown only while the rank is within the xpLevels table. For
		// example, rank 3 shows xpLevels[2].
		if (statisticsRank <= xpLevels.length)
			experienceText.setText(statisticsXP + "/" + Integer.toString(xpLevels[statisticsRank - 1]));
		else
			experienceText.setText(statisticsXP);

		/* Show the balance */
		final TextView balanceText = (TextView) findViewById(R.id.balance);
		balanceText.setText(this.getString(R.string.rank_chips) + " "
				+ Baccarat.formatMoney(((Long) MainMenu.statistics.get("balance")).longValue()));

		updateMusicIcon();
	}

	/**
	 * Called when the activity becomes visible. Starts the analytics session.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		MainMenu.startAnalyticsSession(this, MainMenu.settings);
	}

	/**
	 * Called when the activity is no longer visible. Reports the activity to
	 * the analytics system.
	 */
	@Override
	public void onStop()
	{
		MainMenu.openAnalyticsSession(this, MainMenu.settings);
		super.onStop();
	}

	/**
	 * Updates the music toggle icon to match the music setting.
	 */
	final void updateMusicIcon()
	{
		final ImageView menuMusic = (ImageView) findViewById(R.id.menu_music);
		final String settingsMusic = MainMenu.settings.getProperty("music");

		// The old drawable's callback is cleared before the image is swapped.
		if (menuMusic.getDrawable() != null)
		{
			menuMusic.getDrawable().setCallback(null);
			menuMusic.setImageResource(0);
		}

		// Only "on", compared without case, selects the music-on icon. Any other value shows the
		// off icon. The "music" key must be present.
		if (settingsMusic.equalsIgnoreCase("on"))
		{
			menuMusic.setImageResource(R.drawable.menu_music);
		}
		else
		{
			menuMusic.setImageResource(R.drawable.menu_music_off);
		}
	}

	/**
	 * Checks the user's awards and determines if they should be notified of
	 * any awards that have not yet been earned. If an award is available,
	 * display a popup window.
	 */
	private void showAwardsPromptIfNeeded()
	{
		/* See if the user is notified about awards they can earn */
		boolean awardAvailable = false; /* Assume no more awards */
		// The loop stops at the first unearned award, and an empty list never prompts.
		for (int i = 0; i < MainMenu.awards.size(); i++)
		{
			final AwardEntry award = (AwardEntry) MainMenu.awards.get(i);
			if (award.pending == false)
			{
				awardAvailable = true; /* Is an award */
				break;
			}
		}
		// dialogShown is reset only in onCreate, so this prompt appears at most once per activity
		// instance.
		if (awardAvailable == true && MainMenu.dialogShown == false)
		{
			/* Play the dialog open sound */
			SoundManager.playSound(11, getApplicationContext(), MainMenu.settings);

			/* Display the awards dialog */
			MainMenu.dialogShown = true;
			dialog = new GamePopup(this, GamePopup.POPUP_AWARDS, GamePopup.FROM_MAIN_MENU, null);
			dialog.show();
		}
	}

	/**
	 * Start a new analytics session and pass in our key.
	 * 
	 * @param context
	 *            The context of the current activity
	 * @param settings
	 *            The user's settings hash
	 */
	public static void startAnalyticsSession(Activity context, Properties settings)
	{
		// Null settings, a missing key, or any value other than "on" (case ignored) skips the
		// call. The other analytics helpers follow the same rule.
		if (settings != null && settings.containsKey("analytics")
				&& settings.getProperty("analytics").equalsIgnoreCase("on"))
		{
			com.flurry.android.z.a(context, "YOUR_FLURRY_API_KEY");
		}
	}

	/**
	 * Pass the current activity to the analytics system as it stops, which closes the session
	 * that startAnalyticsSession opened for it; no key is given, so no session is opened here.
	 * 
	 * @param context
	 *            The context of the current activity
	 * @param settings
	 *            The user's settings hash
	 */
	public static void openAnalyticsSession(Activity context, Properties settings)
	{
		if (settings != null && settings.containsKey("analytics")
				&& settings.getProperty("analytics").equalsIgnoreCase("on"))
		{
			com.flurry.android.z.a(context);
		}
	}

	/**
	 * End an analytics session.
	 * 
	 * @param settings
	 *            The user's settings hash
	 */
	public static void endAnalyticsSession(Properties settings)
	{
		if (settings != null && settings.containsKey("analytics")
				&& settings.getProperty("analytics").equalsIgnoreCase("on"))
		{
			com.flurry.android.z.a();
		}
	}

	/**
	 * Log an analytics event.
	 * 
	 * @param event
	 *            The name of the event
	 * @param settings
	 *            The user's settings hash
	 */
	public static void logAnalyticsEvent(String event, Properties settings)
	{
		if (settings != null && settings.containsKey("analytics")
				&& settings.getProperty("analytics").equalsIgnoreCase("on"))
		{
			com.flurry.android.z.a(event);
		}
	}

	/**
	 * Loads the settings file.
	 * 
	 * @param lock
	 *            The lock object
	 * @param context
	 *            The current context
	 */
	public static Properties loadSettings(Object lock, Context context)
	{
		Properties list;
		synchronized (lock)
		{
			// Any failure takes the catch path, whether a missing file, a corrupt stream or a
			// stored object of another type. The defaults are then written back, so the next load
			// reads them.
			FileInputStream openFileInput = null;
			try
			{
				/*
				 * Open the data file to read the current settings
				 */
				openFileInput = context.openFileInput(context.getString(R.string.file_settings));
				final ObjectInputStream fileIn = new ObjectInputStream(openFileInput);
				list = (Properties) fileIn.readObject();
				fileIn.close();
				openFileInput.close();
			}
			catch (Exception e)
			{
				/* An exception occurred when reading, reset to default settings. */
				// The file is closed before the defaults are written over it.
				try
				{
					if (openFileInput != null) openFileInput.close();
				}
				catch (Exception closeFailed)
				{
				}
				list = new Properties();
				// This lock is already held here, and re-entering it is allowed.
				synchronized (lock)
				{
					list.setProperty("show_ads", "true");
					list.setProperty("sfx", "on");
					list.setProperty("music", "on");
					list.setProperty("analytics", "on");
					list.setProperty("nameFrom", "");
				}

				/* Save the initial settings */
				MainMenu.saveSettings(lock, context, list);
			}
		}
		return list;
	}

	/**
	 * Saves a Properties object to the settings file.
	 * 
	 * @param lock
	 *            The lock object
	 * @param context
	 *            The current context
	 * @param list
	 *            The properties object to save
	 */
	public static void saveSettings(Object lock, Context context, Properties list)
	{
		synchronized (lock)
		{
			try
			{
				// MODE_PRIVATE replaces the existing file. Write errors are swallowed, so callers
				// cannot tell whether the save happened.
				final FileOutputStream openFileOutput = context.openFileOutput(context.getString(R.string.file_settings),
						Context.MODE_PRIVATE);
				final ObjectOutputStream out = new ObjectOutputStream(openFileOutput);
				out.writeObject(list);
				out.flush();
				out.close();
				openFileOutput.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Loads the statistics file.
	 * 
	 * @param lock
	 *            The lock object
	 * @param context
	 *            The current context
	 */
	@SuppressWarnings("unchecked")
	public static Hashtable loadStatistics(Object lock, Context context)
	{
		Hashtable stats;
		synchronized (lock)
		{
			try
			{
				/*
				 * Open the data file to read the current statistics
				 */
				final FileInputStream openFileInput = context.openFileInput(context.getString(R.string.file_statistics));
				final ObjectInputStream fileIn = new ObjectInputStream(openFileInput);
				stats = (Hashtable) fileIn.readObject();
				fileIn.close();
				openFileInput.close();
			}
			catch (Exception e)
			{
				/* An exception occurred when reading, reset to default statistics. */
				stats = new Hashtable();

				/* Save the starting balance. */
				final long startingBalance =
						Long.parseLong(context.getString(R.string.starting_chips)) * 100L;

				// Every value is stored as a boxed Long, because readers cast with (Long). An
				// Integer here would make those casts fail.
				stats.put("played", (long) 0);
				stats.put("won", (long) 0);
				stats.put("lost", (long) 0);
				stats.put("pushed", (long) 0);
				stats.put("numBetsPlayer", (long) 0);
				stats.put("numBetsBanker", (long) 0);
				stats.put("numBetsTie", (long) 0);
				stats.put("averageBet", (long) 0);
				stats.put("streakType", (long) 0);
				stats.put("streakCount", (long) 0);
				stats.put("streakWon", (long) 0);
				stats.put("streakLost", (long) 0);
				stats.put("streakPushed", (long) 0);
				stats.put("handPlayer", (long) 0);
				stats.put("handBanker", (long) 0);
				stats.put("handTie", (long) 0);
				stats.put("naturalsPlayer", (long) 0);
				stats.put("naturalsBanker", (long) 0);
				stats.put("pairsPlayer", (long) 0);
				stats.put("pairsBanker", (long) 0);
				stats.put("balance", startingBalance);
				stats.put("highestBalance", startingBalance);
				stats.put("largestBet", (long) 0);
				stats.put("largestWon", (long) 0);
				stats.put("largestLost", (long) 0);
				stats.put("rank", (long) 1);
				stats.put("xpEarned", (long) 0);
				// 0 marks the daily bonus as never checked; onResume treats it as a special case.
				stats.put("lastDailyBonus", (long) 0);
				stats.put("numBonusCollected", (long) 0);
				stats.put("numBroke", (long) 0);
				saveStatistics(lock, context, stats);
			}
		}

		return stats;
	}

	/**
	 * Saves a Hashtable object to the statistics file.
	 * 
	 * @param lock
	 *            The lock object
	 * @param context
	 *            The current context
	 * @param list
	 *            The hashtable object to save
	 */
	public static void saveStatistics(Object lock, Context context, Hashtable list)
	{
		synchronized (lock)
		{
			try
			{
				final FileOutputStream openFileOutput = context.openFileOutput(
						context.getString(R.string.file_statistics), Context.MODE_PRIVATE);
				final ObjectOutputStream out = new ObjectOutputStream(openFileOutput);
				out.writeObject(list);
				out.flush();
				out.close();
				openFileOutput.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Loads the emails file.
	 * 
	 * @param lock
	 *            The lock object
	 * @param context
	 *            The current context
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList loadEmails(Object lock, Context context)
	{
		ArrayList list;
		synchronized (lock)
		{
			try
			{
				/*
				 * Open the data file to read the current emails
				 */
				final FileInputStream openFileInput = context.openFileInput(context.getString(R.string.file_emails));
				final ObjectInputStream fileIn = new ObjectInputStream(openFileInput);
				list = (ArrayList) fileIn.readObject();
				fileIn.close();
				openFileInput.close();
			}
			catch (Exception e)
			{
				/* An error has occurred, reset to default entries */
				list = new ArrayList();
				// A failed read leaves an empty list, which is saved so the file exists on the
				// next load.
				saveEmails(lock, context, list);
			}
		}

		return list;
	}

	/**
	 * Saves a ArrayList object to the emails file.
	 * 
	 * @param lock
	 *            The lock object
	 * @param context
	 *            The current context
	 * @param list
	 *            The listArray object to save
	 */
	public static void saveEmails(Object lock, Context context, ArrayList list)
	{
		synchronized (lock)
		{
			try
			{
				final FileOutputStream openFileOutput = context.openFileOutput(context.getString(R.string.file_emails),
						Context.MODE_PRIVATE);
				final ObjectOutputStream out = new ObjectOutputStream(openFileOutput);
				out.writeObject(list);
				out.flush();
				out.close();
				openFileOutput.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Loads the awards file.
	 * 
	 * @param lock
	 *            The lock object
	 * @param context
	 *            The current context
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList loadAwards(Object lock, Context context)
	{
		ArrayList list;
		synchronized (lock)
		{
			try
			{
				/*
				 * Open the data file to read the current awards
				 */
				final FileInputStream openFileInput = context.openFileInput(context.getString(R.string.file_awards));
				final ObjectInputStream fileIn = new ObjectInputStream(openFileInput);
				list = (ArrayList) fileIn.readObject();
				fileIn.close();
				openFileInput.close();
			}
			catch (Exception e)
			{
				/* An error has occurred, reset to default entries */
				list = new ArrayList();
				// A failed read gives an empty awards list, which is saved right away.
				saveAwards(lock, context, list);
			}
		}

		return list;
	}

	/**
	 * Saves a ArrayList object to the awards file.
	 * 
	 * @param lock
	 *            The lock object
	 * @param context
	 *            The current context
	 * @param list
	 *            The listArray object to save
	 */
	public static void saveAwards(Object lock, Context context, ArrayList list)
	{
		synchronized (lock)
		{
			try
			{
				final FileOutputStream openFileOutput = context.openFileOutput(context.getString(R.string.file_awards),
						Context.MODE_PRIVATE);
				final ObjectOutputStream out = new ObjectOutputStream(openFileOutput);
				out.writeObject(list);
				out.flush();
				out.close();
				openFileOutput.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Load, setup and show ads if the setting exists and ads are enabled.
	 * 
	 * @param activity
	 *            The activity to display the ads in
	 * @param properties
	 *            The properties object containing the user's settings
	 */
	public static void showAds(Activity activity, Properties properties)
	{
		// When properties is non-null, the "show_ads" key must exist. Only "true", case ignored,
		// creates the ad.
		if (properties != null && properties.getProperty("show_ads").equalsIgnoreCase("true"))
		{
			/*
			 * Fetch the ad container and create an ad and add other settings.
			 */
			final LinearLayout adContainer = (LinearLayout) activity.findViewById(R.id.ad_container);
			final AdView adView = new AdView(activity, AdSize.a, "YOUR_ADMOB_PUBLISHER_ID");
			// destroyAds relies on this view being the container's first child.
			adContainer.addView(adView);

			final AdRequest adRequest = new AdRequest();

			adView.loadAd(adRequest);
		}
	}

	/**
	 * Destroys the loaded ad if one exists.
	 * 
	 * @param activity
	 *            The activity on which we are destroying the ad
	 */
	public static void destroyAds(Activity activity)
	{
		/* Fetch the ad view and destroy it if ads are enabled */
		final LinearLayout adContainer = (LinearLayout) activity.findViewById(R.id.ad_container);

		/* Try and get the ad container view and destroy it */
		if (adContainer.getChildCount() > 0)
		{
			// This assumes child 0 is the AdView added by showAds. An empty container skips this
			// step.
			AdView adView = (AdView) adContainer.getChildAt(0);
			if (adView != null) adView.a();
		}
	}
}
