/*
 * Robolectric tests of the game screen, opened through the main menu's Play item. Chips are
 * dragged or placed on the tie, banker and player spots and the deal button is pressed. The
 * balance, the status texts, the bead history and the saved statistics are then checked against
 * payout for the hand's scores. settle steps the looper until Baccarat.animating clears, and a
 * deal with no stakes must leave everything unchanged.
 */
package com.ixsanor.baccarat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

// Dealing a hand on the game screen (480x800 px: tie y 284-379, banker 380-476, player 477-574)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class DealTest {

	/**
	 * Points inside each betting band of the 800-pixel layout; with mdpi, dp and pixels are the
	 * same.
	 */
	private static final int TIE_Y = 330, BANKER_Y = 430, PLAYER_Y = 520;

	@Before
	public void setUpHost() {
		Start.setUpHost();
	}

	// The game screen as the Play item of the main menu opens it
	private static ActivityController<Baccarat> openGame() {
		// Opened the way a tap on Play opens it, so the game gets the intent the menu built.
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.menu_play).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		ActivityController<Baccarat> game = Robolectric.buildActivity(Baccarat.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	private static void settle() {
		// At most 100 steps of 100 ms, ten seconds of looper time, before the assertion reports an
		// animation that never ended.
		for (int i = 0; i < 100 && Baccarat.animating; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse("animation ended", Baccarat.animating);
	}

	private static void dragChip(Baccarat game, int chipId, int y) {
		// Down, move and up are all sent to the chip view at x 100 and the band's y; the test then
		// expects the stake on the band that contains y.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			game.findViewById(chipId).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
	}

	// What the table returns for the stakes: tie 8 to 1, banker 19 to 20, player 1 to 1, push on a tie
	private static long payout(long tie, long banker, long player, GameState hand) {
		// A tie returns the tie stake nine times and hands back the other two stakes: 500 on tie,
		// 2000 on banker and 500 on player return 4500 + 2500 = 7000.
		if (hand.playerScore == hand.bankerScore)
			return tie * 9 + banker + player;
		if (hand.bankerScore > hand.playerScore)
			return banker + banker / 100 * 5 + banker / 10 * 9;
		// Player returns twice its own stake, and the banker and tie stakes are lost.
		return player * 2;
	}

	private static String text(Baccarat game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private static String money(long cents) {
		// Converts cents to dollars with digit grouping: 97000 gives $970.00 and 100000 gives
		// $1,000.00.
		return String.format("$%,d.%02d", cents / 100, cents % 100);
	}

	@Test
	public void dealButtonSettlesRecordsAndSavesTheHand() {
		ActivityController<Baccarat> controller = openGame();
		Baccarat game = controller.get();
		dragChip(game, R.id.chip_position_1, TIE_Y);
		dragChip(game, R.id.chip_position_2, BANKER_Y);
		dragChip(game, R.id.chip_position_1, PLAYER_Y);
		// Slots 3, 4 and 5 hold the tie, banker and player stakes in cents, so chip 1 is worth 500
		// and chip 2 is worth 2000; the balance starts at 100000.
		assertArrayEquals(new int[] { 0, 0, 0, 500, 2000, 500 }, Baccarat.bets);
		assertEquals(100000 - 3000, Baccarat.balance);

		game.findViewById(R.id.deal_button).performClick();
		GameState hand = Baccarat.gameState;
		long won = payout(500, 2000, 500, hand);
		// Phase 1 and the paid-out balance are set by the click itself, before the cards finish
		// moving.
		assertEquals(1, Baccarat.phase);
		assertEquals(97000 + won, Baccarat.balance);
		settle();

		// Some stake always wins, and the First Win award adds $100 when the hand ends
		long expected = 97000 + won + 10000;
		assertEquals(expected, Baccarat.balance);
		assertEquals(money(expected), text(game, R.id.status_balance));
		assertEquals("WIN", text(game, R.id.status_action));
		assertEquals(money(won), text(game, R.id.status_amount));
		assertEquals(1, Baccarat.history.size());
		Bead bead = (Bead) Baccarat.history.get(0);
		assertEquals(hand.playerScore, bead.playerScore);
		assertEquals(hand.bankerScore, bead.bankerScore);

		// Destroying the screen saves the statistics, which loadStatistics then reads back with a
		// fresh lock object.
		controller.pause().stop().destroy();
		Hashtable stats = MainMenu.loadStatistics(new Object(), game);
		assertEquals(1L, stats.get("played"));
		assertEquals(expected, stats.get("balance"));

		// The menu's second resume grants the daily bonus, which the table credits
		openGame();
		// The reopened table shows the stored hand in phase 1 with a single bead instead of
		// dealing again.
		assertEquals(1, Baccarat.phase);
		assertEquals(hand.playerScore, Baccarat.gameState.playerScore);
		assertEquals(hand.bankerScore, Baccarat.gameState.bankerScore);
		assertEquals(1, Baccarat.history.size());
		assertEquals(expected + 100L * game.getResources().obtainTypedArray(R.array.awards_daily).getInteger(3, 0), Baccarat.balance);
	}

	@Test
	public void everyHandPaysTheRuleForItsScores() {
		Baccarat game = openGame().get();
		int ties = 0;
		for (int i = 0; i < 200; i++) {
			long before = Baccarat.balance;
			// i % 2 and i % 3 run through all four mixes of 500 and 2000 stakes every six hands;
			// the tie stake is always 100.
			int tie = 100, banker = i % 2 == 0 ? 500 : 2000, player = i % 3 == 0 ? 2000 : 500;
			// Chip indexes 0, 1 and 2 stand for 100, 500 and 2000 cents, matching the stakes
			// asserted below.
			game.placeBet(3, 0);
			game.placeBet(4, banker == 500 ? 1 : 2);
			game.placeBet(5, player == 500 ? 1 : 2);
			game.findViewById(R.id.deal_button).performClick();
			// Settled at once; awards may add chips once the animation ends
			GameState hand = Baccarat.gameState;
			if (hand.playerScore == hand.bankerScore)
				ties++;
			long won = payout(tie, banker, player, hand);
			// Checked before settle: at this point only the stakes and this hand's payout have
			// changed the balance.
			assertEquals("hand " + i, before - tie - banker - player + won, Baccarat.balance);
			settle();
			assertEquals(money(Baccarat.balance), text(game, R.id.status_balance));
			assertEquals("WIN", text(game, R.id.status_action));
			assertEquals(money(won), text(game, R.id.status_amount));
			// Clear ends the round, so the next placeBet starts again from phase 0.
			game.findViewById(R.id.clear_button).performClick();
			settle();
			assertEquals(0, Baccarat.phase);
		}
		// Makes sure the tie branch of payout was tested at least once.
		assertTrue("ties dealt", ties > 0);
	}

	@Test
	public void dealWithoutStakesDealsNothing() {
		Baccarat game = openGame().get();
		long balance = Baccarat.balance;
		// SoundManager's private static pool is read by reflection, to count how often the bad
		// sound plays.
		SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "soundPool");
		int bad = shadowOf(pool).getResourcePlaybacks(R.raw.bad).size();

		game.findViewById(R.id.deal_button).performClick();
		// Five seconds of looper time let any animation the click might have started run to its
		// end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		assertEquals(bad + 1, shadowOf(pool).getResourcePlaybacks(R.raw.bad).size());
		assertEquals(0, Baccarat.phase);
		assertEquals(balance, Baccarat.balance);
		assertTrue(Baccarat.history.isEmpty());
		// playerCards is still null, so deal was never called.
		assertNull(Baccarat.gameState.playerCards);
		assertFalse(Baccarat.animating);
	}
}
