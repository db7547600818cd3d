/*
 * Builds the settings screen with three on/off radio groups for sound effects, music and
 * analytics, and writes the choices back when the screen is paused. populate runs setupMenu first,
 * then styles the views, attaches listeners to the music and analytics buttons, and checks each
 * group from the inherited settings. onPause reads the checked buttons, stores "on" or "off" into
 * those settings under the shared lock and saves them through MainMenu.saveSettings. unbindViews
 * clears what populate set and then defers to the superclass.
 */
package com.ixsanor.baccarat;

import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Class that represents the game's settings menu.
 */
public class SettingsMenu extends GenericMenu
{
	/**
	 * Adds the event listeners, fill in data and make-up adjustments as
	 * necessary for the settings menu.
	 */
	@Override
	public final void populate()
	{
		// The settings_menu layout has to be in place before any findViewById below, or none of
		// these views would be found.
		super.setupMenu(this.getString(R.string.menu_title_settings), R.layout.settings_menu);

		/* Apply the font style and size to the headings */
		final int[] headingIds =
		{ R.id.settings_sfx_title, R.id.settings_music_title, R.id.settings_error_title };
		for (int i = 0; i < headingIds.length; i++)
		{
			final TextView heading = (TextView) findViewById(headingIds[i]);
			heading.setTypeface(font);
			heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(25, 1));
			heading.setTextColor(0xFFFFFCB4);
		}
		/* Apply the font style and size to the interactive elements */
		final int[] interactiveIds =
		{ R.id.settings_sfx_on, R.id.settings_sfx_off, R.id.settings_music_on, R.id.settings_music_off,
				R.id.settings_error_on, R.id.settings_error_off };
		for (int i = 0; i < interactiveIds.length; i++)
		{
			final RadioButton button = (RadioButton) findViewById(interactiveIds[i]);
			button.setTypeface(font);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(25, 1));
			button.setTextColor(0xFFFFFFFF);
		}
		/* Apply padding to elements */
		final int[] paddingIds =
		{ R.id.settings_sfx, R.id.settings_music, R.id.settings_error };
		// Scaled once outside the loop because all three groups share the same bottom gap.
		final int padding = Baccarat.scaleDimen(20, 1);
		for (int i = 0; i < paddingIds.length; i++)
		{
			final RadioGroup group = (RadioGroup) findViewById(paddingIds[i]);
			group.setPadding(0, 0, 0, padding);
		}

		// Only the music and analytics buttons get listeners; the sound-effects group is read back
		// only in onPause.
		final RadioButton musicOn = (RadioButton) findViewById(R.id.settings_music_on);
		musicOn.setOnClickListener(new MusicOnClickListener(this));

		final RadioButton musicOff = (RadioButton) findViewById(R.id.settings_music_off);
		musicOff.setOnClickListener(new MusicOffListener(this));

		final RadioButton analyticsOn = (RadioButton) findViewById(R.id.settings_error_on);
		analyticsOn.setOnClickListener(new AnalyticsOnListener(this));

		final RadioButton analyticsOff = (RadioButton) findViewById(R.id.settings_error_off);
		analyticsOff.setOnClickListener(new AnalyticsOffListener(this));

		// Any stored value other than "on", ignoring case, checks the off button, so "ON" selects
		// on and "yes" selects off.
		final int checkedSFX =
				settings.getProperty("sfx").equalsIgnoreCase("on") ? R.id.settings_sfx_on
						: R.id.settings_sfx_off;
		final RadioGroup radioGroupSFX = (RadioGroup) findViewById(R.id.settings_sfx);
		radioGroupSFX.check(checkedSFX);

		final int checkedMusic =
				settings.getProperty("music").equalsIgnoreCase("on") ? R.id.settings_music_on
						: R.id.settings_music_off;
		final RadioGroup radioGroupMusic = (RadioGroup) findViewById(R.id.settings_music);
		radioGroupMusic.check(checkedMusic);

		final int checkedAnalytics =
				settings.getProperty("analytics").equalsIgnoreCase("on") ? R.id.settings_error_on
						: R.id.settings_error_off;
		final RadioGroup radioGroupAnalytics = (RadioGroup) findViewById(R.id.settings_error);
		radioGroupAnalytics.check(checkedAnalytics);
	}

	/**
	 * Unbinds all UI components that have been bound in this menu.
	 */
	@Override
	public final void unbindViews()
	{
		// These are the same ids that populate styled; a view added there has to be listed here
		// too so its font and text are released.
		final int[] headingIds =
		{ R.id.settings_sfx_title, R.id.settings_music_title, R.id.settings_error_title };
		for (int i = 0; i < headingIds.length; i++)
		{
			final TextView heading = (TextView) findViewById(headingIds[i]);
			heading.setText(null);
			heading.setTypeface(null);
		}
		final int[] interactiveIds =
		{ R.id.settings_sfx_on, R.id.settings_sfx_off, R.id.settings_music_on, R.id.settings_music_off,
				R.id.settings_error_on, R.id.settings_error_off };
		for (int i = 0; i < interactiveIds.length; i++)
		{
			final RadioButton button = (RadioButton) findViewById(interactiveIds[i]);
			button.setText(null);
			button.setTypeface(null);
			button.setOnClickListener(null);
		}

		// The child views are cleared first, then the superclass unbinds what it set up.
		super.unbindViews();
	}

	/**
	 * Called when the application lost focus, because the user pushed the home
	 * button, switched to a different application or to the game. The settings
	 * are saved to the device's internal storage.
	 */
	@Override
	public void onPause()
	{
		// Held across all three writes and the save so that no other load or save on the same lock
		// sees a partly updated settings object.
		synchronized (lock)
		{
			final RadioGroup soundRadioGroup = (RadioGroup) findViewById(R.id.settings_sfx);
			// A group with no checked button returns -1, which never equals the on id, so it is
			// saved as "off".
			final String soundSetting =
					soundRadioGroup.getCheckedRadioButtonId() == R.id.settings_sfx_on ? "on" : "off";
			settings.setProperty("sfx", soundSetting);

			final RadioGroup musicRadioGroup = (RadioGroup) findViewById(R.id.settings_music);
			final String musicSetting =
					musicRadioGroup.getCheckedRadioButtonId() == R.id.settings_music_on ? "on" : "off";
			settings.setProperty("music", musicSetting);

			final RadioGroup analyticsRadioGroup = (RadioGroup) findViewById(R.id.settings_error);
			final String analyticsSetting =
					analyticsRadioGroup.getCheckedRadioButtonId() == R.id.settings_error_on ? "on" : "off";
			settings.setProperty("analytics", analyticsSetting);

			MainMenu.saveSettings(lock, getApplicationContext(), settings);
		}

		// Runs after the save so that the settings file is written before the pause is forwarded.
		super.onPause();
	}
}
