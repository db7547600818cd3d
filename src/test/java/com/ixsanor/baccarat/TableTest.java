/*
 * Plays the baccarat table the way a player does, under Robolectric on a 480x800 mdpi screen. open
 * reaches the table through the main menu's play button, then pauses the frame clock so each step
 * advances exactly one 100 ms animation frame. Chips are dragged with down, move and up touches on
 * the chip views, stakes are dragged on the table view, and buttons and options items are clicked
 * directly. Results are read from Baccarat's static state (phase, balance in cents, bets, the
 * animating flag and its marker, stack, card and result popups) and from the status texts.
 */
package com.ixsanor.baccarat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The table's jobs, each started the way a player starts it. Screen 480x800 px. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class TableTest {

	// Chip drops (y of the finger): tie, banker, player, tray band, above the boxes
	static final int TIE = 300, BANKER = 400, PLAYER = 500, TRAY = 600, ABOVE = 200;
	// Stake drags (raw y on the table): tie, banker, tray band
	static final int S_TIE = 250, S_BANKER = 400, S_TRAY = 560;

	/**
	 * Kept so close and the mid-deal test can pause, resume and destroy the activity.
	 */
	private ActivityController<Baccarat> controller;
	private Baccarat game;

	@Before
	public void open() {
		ShadowChoreographer.reset(); // frames run at once while the table is set up
		Start.setUpHost();
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.menu_play).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		controller = Robolectric.buildActivity(Baccarat.class, intent).setup();
		game = controller.get();
		// Run while frames still fire at once, so setup work finishes before the clock is paused.
		shadowOf(Looper.getMainLooper()).idle();
		// From here on, one animation frame of 100 ms per 100 ms of clock
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
	}

	@After
	public void close() {
		// The frame clock and Baccarat's dialog are static: leave neither to the next test
		controller.pause().stop().destroy();
		ShadowChoreographer.reset();
	}

	/**
	 * Advances the looper clock 100 ms, which with the paused choreographer runs exactly one
	 * animation frame.
	 */
	private void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void finish() {
		// Up to 200 frames, 20 s of clock, so a stuck animation fails the test rather than looping
		// forever.
		for (int i = 0; i < 200 && Baccarat.animating; i++)
			step();
		assertFalse("animation never ended", Baccarat.animating);
	}

	private static void touch(View v, int action, float y) {
		// Every touch is at x 240, the middle of the 480 px screen, so y alone picks the target.
		MotionEvent e = MotionEvent.obtain(0, 0, action, 240, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private void dragChip(int chipId, float y) {
		View chip = game.findViewById(chipId);
		// Each drag starts on the chip at y 590; the move and release at the same y decide where
		// it drops, so ABOVE and TRAY miss every box.
		touch(chip, MotionEvent.ACTION_DOWN, 590);
		touch(chip, MotionEvent.ACTION_MOVE, y);
		touch(chip, MotionEvent.ACTION_UP, y);
	}

	private void dragStake(float fromY, float toY) {
		View table = game.findViewById(R.id.table);
		// The down picks up whatever stake lies at fromY on the table; the up at toY drops it
		// there.
		touch(table, MotionEvent.ACTION_DOWN, fromY);
		touch(table, MotionEvent.ACTION_MOVE, toY);
		touch(table, MotionEvent.ACTION_UP, toY);
	}

	private void click(int id) {
		// performClick is true only when a click listener ran, so a button without a handler fails
		// here.
		assertTrue(game.findViewById(id).performClick());
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private static String marker(int i) {
		// Index 0, 1 and 2 are the tie, banker and player markers, as the stakes they show
		// confirm.
		return ((TextView) Baccarat.markerViews[i].popup.getContentView().findViewById(R.id.marker)).getText().toString();
	}

	private static int[] pos(LegendPopup p) {
		// The popup's root layout params hold its window position in pixels, which is how cards,
		// stacks, badges and markers are located.
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) p.popup.getContentView().getRootView().getLayoutParams();
		return new int[] { lp.x, lp.y };
	}

	private static int[] stakes() {
		// Entries 3 to 5 of bets are the tie, banker and player stakes in cents; a $500 chip on
		// tie reads 50000.
		return Arrays.copyOfRange(Baccarat.bets, 3, 6);
	}

	private int image(int id) {
		return shadowOf(((ImageView) game.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private int alpha(int id) {
		// Tests read 160 when a chip costs more than the balance and 255 when it can be played.
		return ((ImageView) game.findViewById(id)).getImageAlpha();
	}

	private void assertStatus(String balance, String action, String amount) {
		assertEquals(balance, text(R.id.status_balance));
		assertEquals(action, text(R.id.status_action));
		assertEquals(amount, text(R.id.status_amount));
	}

	@Test
	public void chipDroppedOnBoxPlacesStake() {
		// In the default set chips 4, 3 and 2 are worth $500, $100 and $20: $620 staked leaves
		// 100000 - 62000 = 38000 cents.
		dragChip(R.id.chip_position_4, TIE);
		dragChip(R.id.chip_position_3, BANKER);
		dragChip(R.id.chip_position_2, PLAYER);
		assertArrayEquals(new int[] { 50000, 10000, 2000 }, stakes());
		// Phase 2 marks a table with stakes down; after a clear it is 0, and after a deal 1.
		assertEquals(2, Baccarat.phase);
		assertEquals(38000, Baccarat.balance);
		assertStatus("$380.00", "BET", "$620.00");
		assertEquals("$500.00", marker(0));
		assertEquals("$100.00", marker(1));
		assertEquals("$20.00", marker(2));

		// Outside the boxes, and a $500 chip with $380 left: nothing is placed
		dragChip(R.id.chip_position_0, ABOVE);
		dragChip(R.id.chip_position_0, TRAY);
		// Refused because $500 exceeds the $380 left, so the banker marker stays $100.
		dragChip(R.id.chip_position_4, BANKER);
		assertArrayEquals(new int[] { 50000, 10000, 2000 }, stakes());
		assertEquals(38000, Baccarat.balance);
		assertStatus("$380.00", "BET", "$620.00");
		assertEquals("$100.00", marker(1));
	}

	@Test
	public void stakeDraggedToBoxMovesAndToTrayReturns() {
		dragChip(R.id.chip_position_3, TIE);
		dragChip(R.id.chip_position_2, PLAYER);
		// The tie stake moves to banker without touching the balance, which stays 100000 - 12000 =
		// 88000.
		dragStake(S_TIE, S_BANKER);
		finish();
		assertArrayEquals(new int[] { 0, 10000, 2000 }, stakes());
		assertEquals(88000, Baccarat.balance);
		assertEquals("$0.00", marker(0));
		assertEquals("$100.00", marker(1));

		// Dropping the banker stake on the tray returns its 10000 cents: 88000 + 10000 = 98000.
		dragStake(S_BANKER, S_TRAY);
		finish();
		assertArrayEquals(new int[] { 0, 0, 2000 }, stakes());
		assertEquals(98000, Baccarat.balance);
		assertStatus("$980.00", "BET", "$20.00");
		assertEquals("$0.00", marker(1));
	}

	@Test
	public void clearReturnsAllStakes() {
		dragChip(R.id.chip_position_4, TIE);
		dragChip(R.id.chip_position_3, BANKER);
		dragChip(R.id.chip_position_2, PLAYER);
		// $620 staked leaves $380, short of the $500 chip, so it stays dimmed until the clear.
		assertEquals(160, alpha(R.id.chip_position_4));
		click(R.id.clear_button);
		finish();
		assertEquals(0, Baccarat.phase);
		assertArrayEquals(new int[] { 0, 0, 0 }, stakes());
		assertEquals(100000, Baccarat.balance);
		assertStatus("$1,000.00", "BET", "$0.00");
		assertEquals("$0.00", marker(0));
		assertEquals(255, alpha(R.id.chip_position_4));
		// After the chips fly back, stackViews[3] sits at (202, 64) on screen.
		assertArrayEquals(new int[] { 202, 64 }, pos(Baccarat.stackViews[3]));
	}

	@Test
	public void dealPlaysHandAndPaysOut() {
		dragChip(R.id.chip_position_3, TIE);
		// Stakes are $100 tie, $500 banker and $100 player, 70000 cents in all, leaving 30000.
		dragChip(R.id.chip_position_4, BANKER);
		dragChip(R.id.chip_position_3, PLAYER);
		assertEquals(160, alpha(R.id.chip_position_4));
		click(R.id.deal_button);
		GameState g = Baccarat.gameState;
		// Read right after the click, the balance is already settled before any card moves; it is
		// checked against the payouts below.
		long settled = Baccarat.balance;
		assertEquals(1, Baccarat.phase);

		// Cards in dealing order: player, banker, player, banker, then the third cards
		int[][] places = { { 43, 80 }, { 264, 80 }, { 103, 80 }, { 324, 80 }, { 163, 80 }, { 384, 80 } };
		// Third cards count only when that side drew one.
		boolean[] dealt = { true, true, true, true, g.playerCount == 3, g.bankerCount == 3 };
		int[] landed = new int[6];
		Arrays.fill(landed, -1);
		for (int t = 0; t < 200 && Baccarat.animating; t++) {
			step();
			// Records the first frame at which each dealt card sits at its place.
			for (int i = 0; i < 6; i++)
				if (dealt[i] && landed[i] < 0 && Arrays.equals(places[i], pos(Baccarat.cardViews[i])))
					landed[i] = t;
		}
		assertFalse(Baccarat.animating);
		int last = -1;
		// Landing frames must rise strictly in dealing order, so cards arrive one after another
		// rather than together.
		for (int i = 0; i < 6; i++)
			if (dealt[i]) {
				assertTrue("card " + i + " landed at " + Arrays.toString(landed), landed[i] > last);
				last = landed[i];
			}
		assertEquals(Integer.toString(g.playerScore), text(R.id.total_player));
		assertEquals(Integer.toString(g.bankerScore), text(R.id.total_banker));

		// Badges for the three stakes, and the winning side's winnings marker
		int p = g.playerScore, b = g.bankerScore;
		// The tie stake wins only on equal scores, while banker and player stakes push on a tie.
		int[] badges = { p == b ? R.drawable.result_win : R.drawable.result_lose,
				p == b ? R.drawable.result_push : b > p ? R.drawable.result_win : R.drawable.result_lose,
				p == b ? R.drawable.result_push : p > b ? R.drawable.result_win : R.drawable.result_lose };
		int[] rows = { 265, 350, 440 };
		for (int i = 0; i < 3; i++) {
			View badge = Baccarat.resultViews[i].popup.getContentView();
			assertEquals(View.VISIBLE, badge.getVisibility());
			assertEquals(badges[i], shadowOf(badge.getBackground()).getCreatedFromResId());
			assertArrayEquals(new int[] { 342, rows[i] }, pos(Baccarat.resultViews[i]));
		}
		// Index 0 is tie, 1 banker, 2 player, matching the marker order.
		int winner = p == b ? 0 : b > p ? 1 : 2;
		String[] winnings = { "+$800.00", "+$475.00", "+$100.00" };
		// Tie: $100 plus $800 won and $600 pushed back gives 30000 + 90000 + 60000 = 180000;
		// banker: $500 plus $475 gives 30000 + 97500 = 127500; player: $100 plus $100 gives 30000
		// + 20000 = 50000.
		long[] balances = { 180000, 127500, 50000 };
		assertEquals(winnings[winner], marker(winner));
		assertEquals(12, pos(Baccarat.markerViews[winner])[0]);
		assertEquals(balances[winner], settled);

		// After the animation (and any award bonus): status, chips and deal button follow the balance
		assertStatus(Baccarat.formatMoney(Baccarat.balance), "WIN", Baccarat.formatMoney(settled - 30000));
		assertEquals(255, alpha(R.id.chip_position_4));
		// Rebet is offered only when the balance covers the last 70000 stake; otherwise the plain
		// deal image shows.
		assertEquals(Baccarat.balance >= 70000 ? R.drawable.button_rebet : R.drawable.button_deal, image(R.id.deal_button));
	}

	@Test
	public void nextRoundClearsTableAndRebetPlacesLastStakes() {
		dragChip(R.id.chip_position_2, BANKER);
		// A single $20 stake on banker, dealt and finished, so the rebet stake is 2000 cents.
		click(R.id.deal_button);
		finish();
		assertEquals(R.drawable.button_rebet, image(R.id.deal_button));

		// Result screen: a touch on the table starts the next round
		touch(game.findViewById(R.id.table), MotionEvent.ACTION_DOWN, S_TIE);
		finish();
		// The next round empties stakes and totals, yet the rebet button stays on the empty table.
		assertEquals(0, Baccarat.phase);
		assertArrayEquals(new int[] { 0, 0, 0 }, stakes());
		assertEquals("", text(R.id.total_player));
		assertEquals("", text(R.id.total_banker));
		assertStatus(Baccarat.formatMoney(Baccarat.balance), "BET", "$0.00");
		assertEquals(R.drawable.button_rebet, image(R.id.deal_button));

		// Rebet on the empty table
		long balance = Baccarat.balance;
		// On an empty table rebet places the last hand's 2000 on banker and returns to phase 2
		// without dealing.
		click(R.id.deal_button);
		finish();
		assertEquals(2, Baccarat.phase);
		assertArrayEquals(new int[] { 0, 2000, 0 }, stakes());
		assertEquals(balance - 2000, Baccarat.balance);
		assertStatus(Baccarat.formatMoney(balance - 2000), "BET", "$20.00");
		assertEquals("$20.00", marker(1));
		assertEquals(R.drawable.button_deal, image(R.id.deal_button));

		// Rebet straight from the result screen
		click(R.id.deal_button);
		finish();
		// Balance after that second hand; from the result screen one click clears the table and
		// charges the same 2000 again.
		balance = Baccarat.balance;
		click(R.id.deal_button);
		finish();
		assertEquals(2, Baccarat.phase);
		assertArrayEquals(new int[] { 0, 2000, 0 }, stakes());
		assertEquals(balance - 2000, Baccarat.balance);
		assertStatus(Baccarat.formatMoney(balance - 2000), "BET", "$20.00");
	}

	@Test
	public void chipSetSwitchesChipValues() {
		// The chips button switches set; chip 0 then stakes 100000, the whole balance, leaving 0.
		click(R.id.chips_button);
		dragChip(R.id.chip_position_0, BANKER);
		assertArrayEquals(new int[] { 0, 100000, 0 }, stakes());
		assertEquals(0, Baccarat.balance);

		click(R.id.clear_button);
		finish();
		// Options item 2 selects a set where chip 0 is $1: 100 cents from the restored 100000
		// leaves 99900.
		game.onOptionsItemSelected(new RoboMenuItem(2));
		dragChip(R.id.chip_position_0, BANKER);
		assertArrayEquals(new int[] { 0, 100, 0 }, stakes());
		assertEquals(99900, Baccarat.balance);
	}

	private void closeAward() {
		// An award popup may follow a hand; closing it with the middle button and one frame clears
		// the way for the next click.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof GamePopup && d.isShowing()) {
			d.findViewById(R.id.popup_button_middle).performClick();
			step();
		}
	}

	private static ViewGroup beads(Dialog dialog) {
		// The first child of history_items holds the bead rows, and each row holds bead text
		// views.
		return (ViewGroup) ((FrameLayout) dialog.findViewById(R.id.history_items)).getChildAt(0);
	}

	@Test
	public void historyShowsHandsLegendClearsAndCloses() {
		dragChip(R.id.chip_position_0, PLAYER);
		click(R.id.deal_button);
		finish();
		closeAward();
		// Two hands are played, the second by rebet then deal, so two beads with text should show.
		click(R.id.deal_button); // rebet
		finish();
		click(R.id.deal_button); // second hand
		finish();
		closeAward();
		touch(game.findViewById(R.id.table), MotionEvent.ACTION_DOWN, S_TIE);
		finish();

		click(R.id.history_icon);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertSame(Baccarat.historyDialog, dialog);
		assertTrue(dialog.isShowing());
		ViewGroup rows = beads(dialog);
		int shown = 0;
		for (int r = 0; r < rows.getChildCount() - 1; r++)
			for (int i = 0; i < ((ViewGroup) rows.getChildAt(r)).getChildCount(); i++) {
				TextView bead = (TextView) ((ViewGroup) rows.getChildAt(r)).getChildAt(i);
				if (bead.getVisibility() == View.VISIBLE && bead.getText().length() > 0)
					shown++;
			}
		assertEquals(2, shown);

		// The arrows swap the bead grid for the legend and back.
		dialog.findViewById(R.id.arrow_right).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.legend).getVisibility());
		assertEquals(View.GONE, beads(dialog).getVisibility());
		dialog.findViewById(R.id.arrow_left).performClick();
		assertEquals(View.GONE, dialog.findViewById(R.id.legend).getVisibility());
		assertEquals(View.VISIBLE, beads(dialog).getVisibility());

		dialog.findViewById(R.id.history_clear).performClick();
		assertEquals(0, Baccarat.history.size());
		// Clearing leaves one child, which after reopening reads the no-hands message; options
		// item 0 reopens history as a new dialog.
		assertEquals(1, beads(dialog).getChildCount());

		dialog.findViewById(R.id.history_close).performClick();
		step();
		assertFalse(dialog.isShowing());
		game.onOptionsItemSelected(new RoboMenuItem(0));
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(dialog, again);
		assertTrue(again.isShowing());
		assertEquals("No hands played yet.", ((TextView) beads(again).getChildAt(0)).getText().toString());
	}

	@Test
	public void musicItemSwitchesAndSavesSetting() {
		assertEquals("on", Baccarat.settings.getProperty("music"));
		// Options item 1 flips music and saves it; reading back through loadSettings with
		// Baccarat.lock checks the stored value, not just the in-memory one.
		game.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals("off", MainMenu.loadSettings(Baccarat.lock, game).getProperty("music"));
		game.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals("on", MainMenu.loadSettings(Baccarat.lock, game).getProperty("music"));
	}

	@Test
	public void leavingMidDealRedrawsSettledTable() {
		dragChip(R.id.chip_position_3, BANKER);
		click(R.id.deal_button);
		for (int i = 0; i < 5; i++) // half a second: the first card is still on its way
			step();
		assertTrue(Baccarat.animating);

		// Pausing and resuming mid-deal ends the animation and redraws the settled hand: phase 1,
		// totals, balance, and the banker's second card at its place (324, 80).
		controller.pause();
		controller.resume();
		assertFalse(Baccarat.animating);
		assertEquals(1, Baccarat.phase);
		GameState g = Baccarat.gameState;
		assertEquals(Integer.toString(g.playerScore), text(R.id.total_player));
		assertEquals(Integer.toString(g.bankerScore), text(R.id.total_banker));
		assertEquals(Baccarat.formatMoney(Baccarat.balance), text(R.id.status_balance));
		assertArrayEquals(new int[] { 324, 80 }, pos(Baccarat.cardViews[3]));

		// Leaving mid-rebet charges the stake once
		long before = Baccarat.balance;
		// Rebet from the result screen; one frame later it is still animating when the activity is
		// left.
		click(R.id.deal_button);
		step();
		assertTrue(Baccarat.animating);
		controller.pause();
		controller.resume();
		assertEquals(2, Baccarat.phase);
		// 10000 cents is the $100 banker stake from chip 3, taken once across the pause and
		// resume.
		assertEquals(before - 10000, Baccarat.balance);
		assertEquals(Baccarat.formatMoney(before - 10000), text(R.id.status_balance));
	}
}
