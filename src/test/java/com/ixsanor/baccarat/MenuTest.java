/*
 * Robolectric tests of the main menu and the screens it opens, on a 480x800 mdpi screen. They
 * cover navigation and going back, the banner layout, the music toggle, saved settings, the
 * ratings and info popups, waiting awards, the daily bonus, the awards count, the chips banners
 * and the statistics list. Each test starts from Start.setUpHost, drives activities through
 * controllers, and reads saved data back with MainMenu's load methods and a fresh lock object. The
 * helpers click and read views in either an activity or a dialog, and opened takes the last
 * started intent, checks its class and resumes that screen.
 */
package com.ixsanor.baccarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MenuTest {

	/**
	 * The application context, used for resources and for loading saved files.
	 */
	private Context app;

	@Before
	public void setUpHost() {
		Start.setUpHost();
		app = RuntimeEnvironment.getApplication();
	}

	private static ActivityController<MainMenu> start() {
		// setup() creates, starts and resumes the menu; as the daily bonus test shows, this first
		// resume already stamps lastDailyBonus.
		return Robolectric.buildActivity(MainMenu.class).setup();
	}

	private static void idle() {
		// Runs everything queued on the main looper, such as dialogs and layout passes that were
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Object where, int id) {
		// Dialogs and activities each have their own findViewById, so the holder's type is tested
		// first; any other object fails the cast.
		View view = where instanceof Dialog ? ((Dialog) where).findViewById(id) : ((Activity) where).findViewById(id);
		view.performClick();
		// Idles after the click, so anything it posted has run before the next assertion.
		idle();
	}

	private static String text(Object where, int id) {
		View view = where instanceof Dialog ? ((Dialog) where).findViewById(id) : ((Activity) where).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	// Builds and resumes the screen that "from" just started, checking its class
	private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// opened only once, and a click that started nothing fails on the line below.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Built from the real intent, so the screen gets exactly what the caller started.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		idle();
		return controller;
	}

	@Test
	public void menuItemsOpenTheirScreensAndBackReturns() {
		ActivityController<MainMenu> menu = start();
		int[] items = { R.id.menu_play, R.id.menu_awards, R.id.menu_statistics, R.id.menu_settings, R.id.menu_help, R.id.menu_chips };
		Class[] screens = { Baccarat.class, AwardsMenu.class, StatisticsMenu.class, SettingsMenu.class, HelpMenu.class, ChipsMenu.class };
		// The game screen has no menu_title, so its slot holds 0 and it is checked by its balance
		// text instead.
		int[] titles = { 0, R.string.menu_title_awards, R.string.menu_title_statistics, R.string.menu_title_settings,
				R.string.menu_title_help, R.string.menu_title_chips };
		for (int i = 0; i < items.length; i++) {
			click(menu.get(), items[i]);
			// Set by the click itself, before the menu is paused.
			assertTrue(MainMenu.navigatingAway);
			// The menu is paused before the next screen is built, the order in which one activity
			// hands over to another.
			menu.pause();
			@SuppressWarnings("unchecked")
			ActivityController<? extends Activity> screen = opened(menu.get(), screens[i]);
			if (i == 0)
				assertTrue(text(screen.get(), R.id.status_balance).startsWith("$"));
			else
				assertEquals(app.getString(titles[i]), text(screen.get(), R.id.menu_title));
			// A full back press, key down and then key up, is what finishes the screen.
			screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertTrue(screen.get().isFinishing());
			// The menu resumes only after the screen is gone, as it does when the user returns to
			// it.
			screen.pause().stop().destroy();
			menu.resume();
			// Resuming clears the flag, and the rank label still reads Rank 1 after every return.
			assertFalse(MainMenu.navigatingAway);
			assertEquals("Rank 1", text(menu.get(), R.id.rank_level));
		}
	}

	// The ad banner takes its own size: the menu items, and a menu screen's content, lie above it
	@Test
	public void bannerLeavesRoomForMenuItemsAndScreens() {
		MainMenu menu = start().get();
		View banner = menu.findViewById(R.id.ad_container);
		// The banner has been laid out with a height, so the checks below compare real positions.
		assertTrue(banner.getHeight() > 0);
		for (int id : new int[] { R.id.menu_play, R.id.menu_chips }) {
			View item = menu.findViewById(id);
			int[] at = new int[2];
			// at[1] is the item's top in window coordinates, and the item's bottom must not pass
			// the banner's top.
			item.getLocationInWindow(at);
			assertTrue(item.getHeight() > 0 && at[1] + item.getHeight() <= banner.getTop());
		}
		click(menu, R.id.menu_help);
		HelpMenu help = opened(menu, HelpMenu.class).get();
		View scroller = (View) help.findViewById(R.id.menu_scroller_content).getParent();
		// The scroll view holding the help content ends exactly at the banner's top and still
		// fills more than half of the window.
		assertEquals(help.findViewById(R.id.ad_container).getTop(), scroller.getBottom());
		assertTrue(scroller.getHeight() > help.getWindow().getDecorView().getHeight() / 2);
	}

	private static int musicIcon(MainMenu menu) {
		// The resource id that the current icon drawable was created from.
		return shadowOf(((ImageView) menu.findViewById(R.id.menu_music)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void musicIconTogglesTheSettingWhichSurvivesARestart() {
		ActivityController<MainMenu> first = start();
		// Music starts on, so the icon is menu_music.
		assertEquals(R.drawable.menu_music, musicIcon(first.get()));
		click(first.get(), R.id.menu_music);
		assertEquals("off", MainMenu.settings.getProperty("music"));
		assertEquals(R.drawable.menu_music_off, musicIcon(first.get()));
		// Once the first menu is destroyed only the saved file remains, so the second menu's off
		// state must come from it.
		first.pause().stop().destroy();

		MainMenu second = start().get();
		assertEquals("off", MainMenu.settings.getProperty("music"));
		assertEquals(R.drawable.menu_music_off, musicIcon(second));
		click(second, R.id.menu_music);
		assertEquals("on", MainMenu.settings.getProperty("music"));
		assertEquals(R.drawable.menu_music, musicIcon(second));
	}

	@Test
	public void settingsCheckedAreSavedOnPauseAndShownAgain() {
		MainMenu menu = start().get();
		click(menu, R.id.menu_settings);
		ActivityController<SettingsMenu> settings = opened(menu, SettingsMenu.class);
		for (int id : new int[] { R.id.settings_sfx_off, R.id.settings_music_off, R.id.settings_error_off })
			click(settings.get(), id);
		settings.pause();

		// A fresh Object serves as the lock, since nothing else runs at the same time in this
		// test.
		Properties saved = MainMenu.loadSettings(new Object(), app);
		assertEquals("off", saved.getProperty("sfx"));
		assertEquals("off", saved.getProperty("music"));
		// The error group's choice is saved under the analytics key.
		assertEquals("off", saved.getProperty("analytics"));

		// Built without an intent, so the checked buttons can only come from the saved file.
		SettingsMenu again = Robolectric.buildActivity(SettingsMenu.class).setup().get();
		assertEquals(R.id.settings_sfx_off, ((RadioGroup) again.findViewById(R.id.settings_sfx)).getCheckedRadioButtonId());
		assertEquals(R.id.settings_music_off, ((RadioGroup) again.findViewById(R.id.settings_music)).getCheckedRadioButtonId());
		assertEquals(R.id.settings_error_off, ((RadioGroup) again.findViewById(R.id.settings_error)).getCheckedRadioButtonId());
	}

	private static Dialog popup(MainMenu menu, int icon, int title) {
		click(menu, icon);
		// Robolectric keeps track of the latest dialog shown, so the click must have shown a new
		// one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(menu.getString(title), text(dialog, R.id.popup_title));
		return dialog;
	}

	@Test
	public void ratingsAndInfoPopupsOpenAndClose() {
		MainMenu menu = start().get();
		Dialog ratings = popup(menu, R.id.menu_ratings, R.string.popup_title_ratings);
		click(ratings, R.id.popup_button_left);
		assertFalse(ratings.isShowing());
		// Read from the application rather than the menu, because the store intent is started
		// there.
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("market://details?id="));
		// The flag is cleared once the popup closes, and a second tap on the icon then opens a new
		// dialog.
		assertFalse(MainMenu.dialogShown);

		Dialog again = popup(menu, R.id.menu_ratings, R.string.popup_title_ratings);
		assertNotSame(ratings, again);
		// The right button only closes the popup.
		click(again, R.id.popup_button_right);
		assertFalse(again.isShowing());

		Dialog info = popup(menu, R.id.menu_info, R.string.popup_title_info);
		// The info popup closes from its middle button.
		click(info, R.id.popup_button_middle);
		assertFalse(info.isShowing());
		assertFalse(MainMenu.dialogShown);
	}

	private static int chips(Context context, int award) {
		// Element 3 of an award array is its chip amount in whole dollars; callers multiply it by
		// 100 to get cents.
		return context.getResources().obtainTypedArray(award).getInteger(3, 0);
	}

	@Test
	public void waitingAwardsPopupPagesAndCreditsBothAwards() {
		ArrayList<AwardEntry> awards = new ArrayList<AwardEntry>();
		awards.add(new AwardEntry(R.array.awards_won_1, false));
		awards.add(new AwardEntry(R.array.awards_played_50, false));
		// Both are saved with pending false before the menu starts, so the first resume shows them
		// together in one popup.
		MainMenu.saveAwards(new Object(), app, awards);

		start();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String won = app.getResources().obtainTypedArray(R.array.awards_won_1).getString(0);
		String played = app.getResources().obtainTypedArray(R.array.awards_played_50).getString(0);
		assertEquals(won, text(dialog, R.id.popup_title));
		// The arrows page through the waiting awards in list order and back again.
		click(dialog, R.id.arrow_right);
		assertEquals(played, text(dialog, R.id.popup_title));
		click(dialog, R.id.arrow_left);
		assertEquals(won, text(dialog, R.id.popup_title));
		// Closing the popup credits both awards' chips on top of the starting 100000 cents in the
		// saved balance.
		click(dialog, R.id.popup_button_middle);
		assertFalse(dialog.isShowing());

		long balance = 100000L + 100L * (chips(app, R.array.awards_won_1) + chips(app, R.array.awards_played_50));
		assertEquals(balance, MainMenu.loadStatistics(new Object(), app).get("balance"));
	}

	// The first resume only stamps the daily bonus as checked; the next one a day after the stamp
	// grants it, and a further resume that day grants nothing
	@Test
	public void dailyBonusComesOnALaterResumeOnceADay() {
		ActivityController<MainMenu> menu = start();
		// The first start shows no dialog and saves the stamp 1.
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertEquals(1L, MainMenu.loadStatistics(new Object(), app).get("lastDailyBonus"));

		click(menu.get(), R.id.menu_help);
		menu.pause();
		ActivityController<HelpMenu> help = opened(menu.get(), HelpMenu.class);
		help.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		help.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		help.pause().stop().destroy();
		// This is the later resume: a stamp of 1 ms after the epoch is more than a day before the
		// wall-clock time setUpHost set, so the bonus is granted.
		menu.resume();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getResources().obtainTypedArray(R.array.awards_daily).getString(0), text(dialog, R.id.popup_title));
		click(dialog, R.id.popup_button_middle);
		assertFalse(dialog.isShowing());
		// The menu's balance label is rank_chips followed by the dollar amount, with the bonus
		// added to the starting 100000 cents.
		String balance = app.getString(R.string.rank_chips) + " " + Baccarat.formatMoney(100000L + 100L * chips(app, R.array.awards_daily));
		assertEquals(balance, text(menu.get(), R.id.balance));
		Hashtable saved = MainMenu.loadStatistics(new Object(), app);
		assertEquals(1L, saved.get("numBonusCollected"));
		long stamp = (Long) saved.get("lastDailyBonus");
		// The stamp is rewritten to the time of the grant, within a minute of now.
		assertTrue(System.currentTimeMillis() - stamp < 60000L);

		// A second resume on the same day grants nothing: no new dialog, no saved awards, and the
		// stamp and balance stay unchanged.
		menu.pause().resume();
		idle();
		// The latest dialog is still the bonus popup that was already closed, so no new one was
		// shown.
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		assertTrue(MainMenu.loadAwards(new Object(), app).isEmpty());
		assertEquals(stamp, MainMenu.loadStatistics(new Object(), app).get("lastDailyBonus"));
		assertEquals(balance, text(menu.get(), R.id.balance));
	}

	@Test
	public void awardsScreenCountsEarnedListedAwards() {
		ArrayList<AwardEntry> awards = new ArrayList<AwardEntry>();
		awards.add(new AwardEntry(R.array.awards_won_1, true));
		awards.add(new AwardEntry(R.array.awards_played_50, true));
		awards.add(new AwardEntry(R.array.awards_daily, true));
		// All three entries are saved as already granted, so no popup opens when the menu starts.
		MainMenu.saveAwards(new Object(), app, awards);

		MainMenu menu = start().get();
		click(menu, R.id.menu_awards);
		AwardsMenu screen = opened(menu, AwardsMenu.class).get();
		// Three entries are saved but the count is 2, so awards_daily is not among the 35 listed
		// awards counted here.
		assertEquals("2 " + app.getString(R.string.awards_of) + " 35 " + app.getString(R.string.awards_earned),
				text(screen, R.id.awards_earned));
	}

	@Test
	public void chipsBannersOpenShareAndAwards() {
		MainMenu menu = start().get();
		// The get chips banner navigates like a menu item, so navigatingAway is set.
		click(menu, R.id.menu_get_chips);
		assertTrue(MainMenu.navigatingAway);
		ChipsMenu chips = opened(menu, ChipsMenu.class).get();

		click(chips, R.id.chips_share);
		// Both banners leave the chips screen with exiting set, and opened takes each intent in
		// turn.
		assertTrue(ChipsMenu.exiting);
		assertEquals(app.getString(R.string.menu_title_share), text(opened(chips, ShareMenu.class).get(), R.id.menu_title));

		click(chips, R.id.chips_awards);
		assertTrue(ChipsMenu.exiting);
		assertEquals(app.getString(R.string.menu_title_awards), text(opened(chips, AwardsMenu.class).get(), R.id.menu_title));
	}

	private static void runAnimation() {
		// At most 200 steps of 100 ms, twenty seconds of looper time.
		for (int i = 0; i < 200 && Baccarat.animating; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(Baccarat.animating);
	}

	@Test
	public void statisticsShowHandsPlayedAndBalance() {
		ActivityController<MainMenu> menu = start();
		click(menu.get(), R.id.menu_play);
		menu.pause();
		ActivityController<Baccarat> game = opened(menu.get(), Baccarat.class);
		// One 100-cent chip, chip 0, is placed on banker, slot 4.
		game.get().placeBet(4, 0);
		click(game.get(), R.id.deal_button); // first hand
		runAnimation();
		// After a hand, the deal button starts the next round and keeps the stake; only the first
		// and third clicks deal, so two hands are played.
		click(game.get(), R.id.deal_button); // next round, same stake
		runAnimation();
		click(game.get(), R.id.deal_button); // second hand
		runAnimation();
		long balance = Baccarat.balance;
		// The game is paused and stopped but not destroyed before the menu resumes.
		game.pause().stop();
		menu.resume();

		click(menu.get(), R.id.menu_statistics);
		StatisticsMenu statistics = opened(menu.get(), StatisticsMenu.class).get();
		LinearLayout list = (LinearLayout) statistics.findViewById(R.id.statistics_list);
		Hashtable<String, String> rows = new Hashtable<String, String>();
		// Rows are keyed by the label text shown, so the checks read what the screen displays.
		for (int i = 0; i < list.getChildCount(); i++)
			rows.put(((TextView) list.getChildAt(i).findViewById(R.id.statistics_label)).getText().toString(),
					((TextView) list.getChildAt(i).findViewById(R.id.statistics_value)).getText().toString());
		// Hands Played and Balance are the labels that statistics_labels gives to played and
		// balance.
		assertEquals("2", rows.get("Hands Played"));
		// The menu's resume after the table grants the daily bonus
		assertEquals(Baccarat.formatMoney(balance + 100L * chips(app, R.array.awards_daily)), rows.get("Balance"));
	}
}
