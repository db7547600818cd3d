/*
 * Runs a baccarat table as an Android activity and keeps the round in static fields guarded by
 * lock: phase, a six-slot bets array in cents, balance, status texts, bead history, statistics and
 * awards. Listeners wired in setupTable call placeBet, moveBet, removeBet, clearBets, rebet,
 * dealHand and startNewRound. Each of these changes state under the lock, redraws the popups for
 * chips, cards, markers and badges, and starts an animation with a listener on the deal or clear
 * button. onCreate restores or creates the saved round and sizes the table. onPause saves it and
 * flags a cut-off animation, so onResume can rebuild through refreshTable.
 */
package com.ixsanor.baccarat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

public class Baccarat extends Activity {

	/**
	 * Backing bitmaps for the six stack popups, one per bet slot, created at 192 by 305 in
	 * setupTable. drawStack repaints them in place, and onDestroy recycles them.
	 */
	static Bitmap[] stackBitmaps;

	/**
	 * Six chip stack popups indexed by bet slot. Slots 0-2 show winnings and slots 3-5 show the
	 * tie, banker and player stakes.
	 */
	public static LegendPopup[] stackViews;
	/**
	 * Three amount labels for the tie, banker and player boxes, in that order, rest at x 12 and
	 * parked at x -200 when hidden.
	 */
	public static LegendPopup[] markerViews;
	/**
	 * Three win, lose or push badges for the tie, banker and player bets. They slide between x 480
	 * and x 342.
	 */
	public static LegendPopup[] resultViews;
	/**
	 * Six card popups. Even indices hold the player's first, second and third cards, and odd
	 * indices hold the banker's.
	 */
	public static LegendPopup[] cardViews;

	/**
	 * Held while round state, statistics, settings or awards are changed or written. The same
	 * object is passed to the MainMenu load and save calls.
	 */
	static public Object lock = new Object();

	/**
	 * Display size in pixels, set in onCreate. scaleDimen maps coordinates from a 480 by 800
	 * design layout onto it.
	 */
	public static float screenWidth;
	public static float screenHeight;

	/**
	 * Chip images keyed by autoboxed Integer dollar value, decoded once in onCreate. Key 0 holds
	 * the change chip that drawChipStack uses for leftover cents.
	 */
	public static Hashtable chipBitmaps;

	/**
	 * Pixel offsets, zero unless onCreate matches the screen height. tieStackY positions slot 3,
	 * bankerStackY slot 4, and playerStackY slot 5.
	 */
	public static int tieStackY = 0;
	/**
	 * Copies taken by setStackOffsets at the same moment as the matching offsets. They place the
	 * winnings stacks next to each stake.
	 */
	static int tieStackStartY = 0;
	public static int bankerStackY = 0;
	static int bankerStackStartY = 0;
	public static int playerStackY = 0;
	static int playerStackStartY = 0;

	/**
	 * Loaded once from assets and shared by every text view on the table, then dropped in
	 * onDestroy.
	 */
	public static Typeface gameFont;

	/**
	 * Shared by every drawChipStack call and created once in onCreate.
	 */
	private static Paint paint;

	/**
	 * Holds the cards, per-card totals, scores and natural flags for the hand dealt by deal().
	 */
	public static GameState gameState;

	// 0: no bets, 1: hand dealt, 2: bets placed
	public static int phase;
	// Slots 3-5 hold the tie, banker and player bets, slots 0-2 their winnings
	public static int[] bets;
	/**
	 * In cents. While phase is 2 it already excludes the stakes on the table, because placeBet
	 * deducts each chip as it lands.
	 */
	public static long balance;
	/**
	 * Status bar label and amount, shown by updateStatusBar and written to the save file.
	 */
	public static String actionText;
	public static long amount;
	/**
	 * Bead entries for past hands, capped at 72 by dealHand, which drops the oldest first.
	 */
	public static ArrayList history;
	/**
	 * Together these let only one history or award dialog open at a time. refreshTable resets
	 * both.
	 */
	public static boolean historyOpen;
	public static boolean dialogOpen;
	public static Properties settings;
	public static Hashtable stats;
	/**
	 * AwardEntry list loaded through MainMenu. Any entry whose pending flag is false makes
	 * showAwardsIfAny open the award popup.
	 */
	public static ArrayList awards;
	/**
	 * True while refreshTable, removeBet or moveBet runs. onPause flags the table as suspended
	 * only when this is true.
	 */
	public static boolean animating;
	public static boolean hideLastBead;
	/**
	 * Cleared by refreshTable, so a rebuilt table starts with no chip being dragged.
	 */
	public static boolean draggingChip;
	public static int selectedChip;
	/**
	 * Floating image that follows a dragged chip. It is not touchable and is parked off screen
	 * when idle.
	 */
	public static PopupWindow chipPopup;
	/**
	 * sourceSlot is the slot a stake is dragged from and targetSlot the slot it goes to. 6 stands
	 * for no slot, as in slotForPosition.
	 */
	public static int sourceSlot;
	public static int targetSlot;
	public static int touchOffsetY;
	/**
	 * Open history dialog, if any. onDestroy cancels it.
	 */
	public static HistoryDialog historyDialog;

	/**
	 * Set by onPause when an animation on the deal or clear button was stopped before its end.
	 * While set, updateStatusBar, updateDealButton, updateChipAlpha and showAwardsIfAny do
	 * nothing. refreshTable clears it.
	 */
	private static boolean suspended;
	/**
	 * Set by the back key so onPause leaves the music running. onResume resets it.
	 */
	private static boolean backPressed;

	/**
	 * Kept from SoundManager.getInstance. Sounds are played through the static SoundManager
	 * methods.
	 */
	private static SoundManager soundManager;
	private static GamePopup awardDialog;

	/**
	 * Copy of all six bet slots taken at each deal, so it also holds that hand's winnings. It is
	 * null until the first deal or after onDestroy, and canRebet reads only slots 3-5.
	 */
	static int[] lastBets;
	/**
	 * Selects between the chip sets 1, 5, 20, 100, 500 and 1000, 5000, 10000, 25000, 50000
	 * dollars. It is saved with the round.
	 */
	private static boolean smallChips;

	/**
	 * Listener for the chip at position which, 0-4, the same index chipValue maps to a dollar
	 * value.
	 */
	final View.OnTouchListener chipTouchListener(int which) {
		return new ChipTouchListener(this, which);
	}

	/**
	 * Listener for one dealt card. isPlayer picks the hand and which is the card's index within
	 * it.
	 */
	private Animation.AnimationListener cardAnimationListener(boolean isPlayer, int which) {
		return new CardAnimListener(this, isPlayer, which);
	}

	/**
	 * Scales a design coordinate to pixels: dir 0 by width over 480, dir 1 by height over 800, and
	 * any other dir gives 0. The result is truncated to an int, so on a 1280-pixel-high screen
	 * scaleDimen(93, 1) is 119040 / 800 = 148.8, returned as 148.
	 */
	public static int scaleDimen(float dimen, int dir) {
		if (dir == 0)
			return (int) ((screenWidth * dimen) / 480);
		else if (dir == 1)
			return (int) ((screenHeight * dimen) / 800);
		return 0;
	}

	/**
	 * Maps a y coordinate on the table to a bet slot: 3 tie, 4 banker, 5
	 * player; 6 and 7 lie outside the betting boxes.
	 */
	static int slotForPosition(float y, boolean noOffset) {
		// When noOffset is false, offset is minus half a chip's height, and subtracting it moves
		// every boundary down by that much. On an 800-pixel-high screen the offset is -93 / 2 =
		// -46, so tieTop becomes 238 + 46 = 284, and y 300 maps to slot 3.
		int offset;
		if (noOffset) {
			offset = 0;
		} else {
			offset = -scaleDimen(93, 1) / 2;
		}
		int tieTop = scaleDimen(238, 1) - offset;
		int bankerTop = scaleDimen(334, 1) - offset;
		int playerTop = scaleDimen(431, 1) - offset;
		int playerBottom = scaleDimen(529, 1) - offset;
		int trayBottom = scaleDimen(641, 1) - offset;
		// Each box range includes its top and excludes its bottom, while the tray range below the
		// boxes includes both ends. A y above tieTop or below trayBottom falls through to 6.
		if (y >= tieTop && y < bankerTop)
			return 3;
		if (y >= bankerTop && y < playerTop)
			return 4;
		if (y >= playerTop && y < playerBottom)
			return 5;
		if (y >= playerBottom && y <= trayBottom)
			return 7;
		return 6;
	}

	/**
	 * The plus flag only prepends a "+" and does not look at the sign, so 12345 with plus true
	 * gives "+$123.45".
	 */
	public static String formatSignedAmount(int cents, boolean plus) {
		String formatted = formatMoney(cents);
		return (plus ? "+" + formatted : formatted);
	}

	/**
	 * Expects cents.
	 */
	public static String formatMoney(long amount) {

		DecimalFormat oneBefore = new DecimalFormat("###,###,###,###,###");

		oneBefore.setMinimumFractionDigits(0);
		oneBefore.setMaximumFractionDigits(0);

		// Dollars come from integer division of the cents, and the absolute value is formatted
		// with default-locale grouping every three digits. The sign is added separately so that
		// negative amounts keep the sign in front of the dollar mark.
		String formatted = "$"
				+ oneBefore.format(Math.abs((amount) / 100));

		// -12345 becomes "-$123" here, and then ".45" below, because the remainder is taken as an
		// absolute value too.
		formatted = amount < 0 ? "-" + formatted : formatted;

		// Exactly two integer digits, so 5 cents becomes ".05" and 1234 cents becomes "$12.34".
		DecimalFormat twoAfter = new DecimalFormat("##");
		twoAfter.setMinimumIntegerDigits(2);
		twoAfter.setMaximumIntegerDigits(2);

		String formattedCents = "." + twoAfter.format(Math.abs((amount) % 100));
		formatted += formattedCents;

		return formatted;

	}

	/**
	 * Arguments are design units, scaled by height and negated, so a positive value raises the
	 * stack. On a 480-pixel-high screen an argument of 18 gives (int)(480 * 18 / 800) = 10, so the
	 * offset is -10 pixels.
	 */
	private static void setStackOffsets(int tie, int banker, int player) {

		// The start copies below are set from these same values, so stakes and winnings share one
		// offset per box.
		tieStackY = -scaleDimen(tie, 1);
		bankerStackY = -scaleDimen(banker, 1);
		playerStackY = -scaleDimen(player, 1);

		Baccarat.tieStackStartY = tieStackY;
		Baccarat.bankerStackStartY = bankerStackY;
		Baccarat.playerStackStartY = playerStackY;

	}

	/**
	 * Breaks an amount in cents into chips greedily from the largest denomination and paints them
	 * into the given bitmap canvas. Any leftover cents under a dollar become one change chip.
	 */
	private static void drawChipStack(int cents, Canvas canvas, boolean winnings) {

		int rem;

		// The last entry stands for the change chip drawn for leftover cents
		int[] denominations = new int[] { 1000000, 500000, 100000, 50000,
				25000, 10000, 5000, 1000, 500, 100, 20, 5, 1, 0 };
		// 2575 cents gives one 20 chip (575 left), one 5 chip (75 left), no 1 chip and one change
		// chip, which is 3 chips in total.
		int[] chipCounts = new int[denominations.length];

		rem = cents;

		int chips = 0;
		int value;
		for (int i = 0; i < chipCounts.length; i++) {
			value = denominations[i] * 100;
			// Denominations are dollars, so they are multiplied by 100 to compare with cents. The
			// largest is 100,000,000 cents, which still fits in an int.
			if (value != 0) {
				chipCounts[i] = rem / value;
				chips += rem / value;
				rem = rem % value;
			} else if (rem > 0) {
				chips += 1;
				chipCounts[i] = 1;
			}
		}

		// Ten or more chips split into two columns, with the first holding chips / 2. With 13
		// chips, 6 go in the column at x 0 and 7 in the column at x 85. Below ten, half is 0, and
		// since count is at least 1 when compared, no split happens.
		int half = chips >= 10 ? chips / 2 : 0;

		// Chips are stacked upward from y 210 in the bitmap, each 12 pixels above the last.
		int curY = 210;
		int count = 0;

		int xOffset = 0;

		// With a single column, winnings stacks are drawn at x 85 instead of 0.
		if (half != 0 && half != -1) {
			xOffset = 0;
		} else if (winnings) {
			xOffset += 85;
		}

		// The stack bitmap is reused, so the old chips must be wiped before redrawing.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);

		Bitmap chipBitmap;
		for (int c = 0; c < chipCounts.length; c++) {
			value = chipCounts[c];
			int chipValue = denominations[c];
			// The int is autoboxed to an Integer, matching the keys put in onCreate. The 1-dollar
			// image stands in for any missing key.
			chipBitmap = (Bitmap) chipBitmaps.get(chipValue);
			if (chipBitmap == null)
				chipBitmap = (Bitmap) chipBitmaps.get(1);
			for (int i = 0; i < value; i++) {
				canvas.drawBitmap(chipBitmap, xOffset, curY, paint);
				count++;
				curY -= 12;
				// Once the first column holds half the chips, drawing restarts at the bottom of
				// the second column.
				if (count == half && half != -1) {
					xOffset += 85;
					curY = 210;
				}
			}
		}

	}

	/**
	 * Builds every popup and listener for the table and then draws the current state. It needs
	 * setContentView done and chipBitmaps, gameFont, bets and gameState already set, because
	 * updateChipImages and refreshTable read them.
	 */
	static void setupTable(Baccarat baccarat) {

		TextView balanceView = (TextView) baccarat.findViewById(R.id.status_balance);
		balanceView.setTypeface(gameFont);
		balanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimen(18, 1));
		balanceView.setShadowLayer(1, scaleDimen(3, 0), scaleDimen(3, 0), 0x88000000);
		balanceView.setPadding(scaleDimen(15, 1), scaleDimen(10, 1), 0, 0);
		TextView actionView = (TextView) baccarat.findViewById(R.id.status_action);
		actionView.setTypeface(gameFont);
		actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimen(18, 1));
		actionView.setShadowLayer(1, scaleDimen(3, 0), scaleDimen(3, 0), 0x88000000);
		actionView.setPadding(scaleDimen(15, 1), scaleDimen(10, 1), 0, 0);
		TextView amountView = (TextView) baccarat.findViewById(R.id.status_amount);
		amountView.setTypeface(gameFont);
		amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimen(18, 1));
		amountView.setShadowLayer(1, scaleDimen(3, 0), scaleDimen(3, 0), 0x88000000);
		amountView.setPadding(scaleDimen(15, 1), scaleDimen(10, 1), 0, 0);

		styleTotalText((TextView) baccarat.findViewById(R.id.total_player));
		styleTotalText((TextView) baccarat.findViewById(R.id.total_banker));

		// A finished hand is still on the table, so the final totals are taken from the last used
		// entry of each totals array. In other phases styleTotalText has left them empty.
		if (phase == 1) {
			((TextView) baccarat.findViewById(R.id.total_player)).setText(Integer
					.toString(gameState.playerTotals[gameState.playerCount - 1]));
			((TextView) baccarat.findViewById(R.id.total_banker)).setText(Integer
					.toString(gameState.bankerTotals[gameState.bankerCount - 1]));
		}

		cardViews = new LegendPopup[6];
		for (int i = 0; i < cardViews.length; i++) {
			cardViews[i] = new LegendPopup(baccarat, R.layout.card, 68, 91);
			TextView numberView1 = (TextView) cardViews[i].popup.getContentView()
					.findViewById(R.id.card_number_1);
			numberView1.setTypeface(gameFont);
			// A ten is drawn as a separate "1" and "0", so all three number views are styled here
			// and drawCardFace fills them in.
			numberView1.setText("1");
			numberView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimen(27, 1));
			TextView numberView0 = (TextView) cardViews[i].popup.getContentView()
					.findViewById(R.id.card_number_0);
			numberView0.setTypeface(gameFont);
			numberView0.setText("0");
			numberView0.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimen(27, 1));
			TextView numberView = (TextView) cardViews[i].popup.getContentView()
					.findViewById(R.id.card_number);
			numberView.setTypeface(gameFont);
			numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimen(27, 1));
		}

		// One stack per bet slot, each with its own bitmap that drawChipStack paints.
		stackViews = new LegendPopup[6];
		stackBitmaps = new Bitmap[6];
		for (int i = 0; i < stackViews.length; i++) {
			stackViews[i] = new LegendPopup(baccarat, R.layout.stack, 150, 305);
			// The bitmap is marked medium density, matching the canvas drawStack uses, so the chip
			// coordinates are in bitmap pixels.
			stackBitmaps[i] = Bitmap.createBitmap(192, 305, Bitmap.Config.ARGB_8888);
			stackBitmaps[i].setDensity(DisplayMetrics.DENSITY_MEDIUM);
			((ImageView) stackViews[i].popup.getContentView())
					.setImageBitmap(stackBitmaps[i]);
		}

		// 6 means no slot, so no stake drag is active when the table opens.
		targetSlot = 6;
		sourceSlot = 6;

		((LinearLayout) baccarat.findViewById(R.id.table))
				.setOnTouchListener(new BetTouchListener(baccarat));

		markerViews = new LegendPopup[3];
		for (int i = 0; i < markerViews.length; i++) {
			markerViews[i] = new LegendPopup(baccarat, R.layout.marker, 190, 40);
			TextView marker = (TextView) markerViews[i].popup.getContentView()
					.findViewById(R.id.marker);
			marker.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimen(20, 1));
			marker.setTypeface(gameFont);
			marker.setTextColor(0xFFFFFFFF);
			marker.setBackgroundColor(0x66000000);
			int padX = scaleDimen(10, 0);
			int padY = scaleDimen(3, 1);
			int shadow = scaleDimen(3, 0);
			marker.setPadding(padX, padY, padX, padY);
			marker.setShadowLayer(1, shadow, shadow, 0x88000000);
		}

		resultViews = new LegendPopup[3];
		for (int i = 0; i < resultViews.length; i++) {
			resultViews[i] = new LegendPopup(baccarat, R.layout.result, 131, 51);
		}

		// Needs smallChips and chipBitmaps to be ready, because it picks the chip images from
		// them.
		baccarat.updateChipImages();

		View chipView = ((LayoutInflater) baccarat.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chip, null);
		int chipWidth = scaleDimen(96, 0);
		int chipHeight = scaleDimen(93, 1);
		// Sized like one chip on the table at design size 96 by 93.
		chipPopup = new PopupWindow(chipView, chipWidth, chipHeight);
		// Not touchable, so touches pass through to the table while a chip is dragged. With
		// clipping off it can sit at the negative coordinates used next.
		chipPopup.setTouchable(false);
		chipPopup.setClippingEnabled(false);
		ImageView dealButton = (ImageView) baccarat.findViewById(R.id.deal_button);
		// Parked off screen until a chip is dragged
		chipPopup.showAtLocation(dealButton, Gravity.NO_GRAVITY, -chipWidth, -chipHeight);

		((ImageView) baccarat.findViewById(R.id.chip_position_0))
				.setOnTouchListener(baccarat.chipTouchListener(0));
		((ImageView) baccarat.findViewById(R.id.chip_position_1))
				.setOnTouchListener(baccarat.chipTouchListener(1));
		((ImageView) baccarat.findViewById(R.id.chip_position_2))
				.setOnTouchListener(baccarat.chipTouchListener(2));
		((ImageView) baccarat.findViewById(R.id.chip_position_3))
				.setOnTouchListener(baccarat.chipTouchListener(3));
		((ImageView) baccarat.findViewById(R.id.chip_position_4))
				.setOnTouchListener(baccarat.chipTouchListener(4));

		((ImageView) baccarat.findViewById(R.id.deal_button))
				.setOnClickListener(new DealClickListener(baccarat));
		((ImageView) baccarat.findViewById(R.id.clear_button))
				.setOnClickListener(new ActionClickListener(baccarat));
		((ImageView) baccarat.findViewById(R.id.chips_button))
				.setOnClickListener(new RefreshClickListener(baccarat));
		((ImageView) baccarat.findViewById(R.id.history_icon))
				.setOnClickListener(new HistoryClickListener(baccarat));

		// Runs last so every popup created above is positioned for the restored phase.
		baccarat.refreshTable();
	}

	/**
	 * Clears a finished hand. Without rebet the bets are zeroed and phase returns to 0. With rebet
	 * the last stakes are taken from the balance again and phase becomes 2. One TableAnimation
	 * then sends the cards off to x -68, slides the badges out, drops the settled stacks, brings
	 * the markers back and, for a rebet, raises the new stakes.
	 */
	static void startNewRound(Baccarat baccarat, boolean rebet) {

		// Copied before the lock so the animation below still knows the finished hand's stakes and
		// results after bets is reset.
		int[] previousBets = bets.clone();

		synchronized (lock) {
			if (!rebet) {
				phase = 0;
				for (int i = 0; i < bets.length; i++) {
					bets[i] = 0;
				}
				actionText = baccarat.getString(R.string.action_bet);
				amount = totalBetAmount();
			} else {
				phase = 2;
				// lastBets is set only by a deal, so this branch needs a hand to have been dealt
				// first. Only slots 3-5 count toward the amount taken from the balance.
				bets = lastBets.clone();
				balance -= totalBetAmount();
				actionText = baccarat.getString(R.string.action_bet);
				amount = totalBetAmount();
			}
		}

		// One fade and one listener serve both total views.
		TotalsListener fadeListener = new TotalsListener(baccarat);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(320);
		fadeOut.setAnimationListener(fadeListener);
		TextView playerTotalView = (TextView) baccarat.findViewById(R.id.total_player);
		playerTotalView.setAnimation(fadeOut);
		playerTotalView.startAnimation(fadeOut);
		TextView bankerTotalView = (TextView) baccarat.findViewById(R.id.total_banker);
		bankerTotalView.setAnimation(fadeOut);
		bankerTotalView.startAnimation(fadeOut);

		BetStartListener markerListener = new BetStartListener(baccarat, previousBets);
		RoundEndListener endListener = new RoundEndListener(baccarat);

		// Each addMove starts and ends at positions in the 480 by 800 design layout. y 800 is
		// below the table and x 480 is past its right edge.
		TableAnimation animation = new TableAnimation();

		// Cards leave the table
		animation.addMove(cardViews[0], 43, 80, -68, 0, 1, 140, 100, true, 6, null);
		animation.addMove(cardViews[2], 103, 80, -68, 0, 1, 140, 0, true, 6, null);
		// A third card is animated off only if one was drawn.
		if (gameState.playerCount == 3)
			animation.addMove(cardViews[4], 163, 80, -68, 0, 1, 140, 0, true, -1, null);
		animation.addMove(cardViews[1], 264, 80, -68, 0, 1, 140, 0, true, -1, null);
		animation.addMove(cardViews[3], 324, 80, -68, 0, 1, 140, 0, true, -1, null);
		if (gameState.bankerCount == 3)
			animation.addMove(cardViews[5], 384, 80, -68, 0, 1, 140, 0, true, -1, null);

		// A losing tie stake already left the table during dealHand, so only a winning tie still
		// has its stake, winnings and marker to take away.
		if (previousBets[3] > 0) {
			animation.addMove(resultViews[0], 342, 265, 480, 265, 1, 160, 0, true, -1, null);
			if (gameState.bankerScore == gameState.playerScore) {
				animation.addMove(stackViews[3], 202, tieStackY + 64, 202, 800, 3, 320, 0, false, 6, null);
				animation.addMove(stackViews[0], 60, tieStackStartY + 49, 60, 800, 3, 320, 0, true, -1, null);
				animation.addMove(markerViews[0], 12, 285, -200, 285, 1, 160, 0, true, -1, null);
			}
		}

		if (previousBets[4] > 0) {
			animation.addMove(resultViews[1], 342, 350, 480, 350, 1, 160, 0, true, -1, null);
			if (gameState.bankerScore > gameState.playerScore) {
				animation.addMove(stackViews[4], 202, bankerStackY + 151, 202, 800, 3, 320, 0, false, 6, null);
				animation.addMove(stackViews[1], 60, bankerStackStartY + 136, 60, 800, 3, 320, 0, true, -1, null);
				animation.addMove(markerViews[1], 12, 370, -200, 370, 1, 160, 0, true, -1, null);
			}
			// On a tie the banker stake was pushed and stays on the table with no winnings stack,
			// so only the stake is dropped.
			if (gameState.bankerScore == gameState.playerScore) {
				animation.addMove(stackViews[4], 202, bankerStackY + 151, 202, 800, 3, 320, 0, true, 6, null);
			}
		}

		if (previousBets[5] > 0) {
			animation.addMove(resultViews[2], 342, 440, 480, 440, 1, 160, 0, true, -1, null);
			if (gameState.playerScore > gameState.bankerScore) {
				animation.addMove(stackViews[5], 202, playerStackY + 260, 202, 800, 3, 320, 0, false, 6, null);
				animation.addMove(stackViews[2], 60, playerStackStartY + 245, 60, 800, 3, 320, 0, true, -1, null);
				animation.addMove(markerViews[2], 12, 460, -200, 460, 1, 160, 0, true, -1, null);
			}
			if (gameState.playerScore == gameState.bankerScore) {
				animation.addMove(stackViews[5], 202, playerStackY + 260, 202, 800, 3, 320, 0, true, 6, null);
			}
		}

		// Markers come back in
		animation.addMove(markerViews[0], -200, 285, 12, 285, 1, 320, 0, false, -1, markerListener);
		animation.addMove(markerViews[1], -200, 370, 12, 370, 1, 320, 0, false, -1, null);
		animation.addMove(markerViews[2], -200, 460, 12, 460, 1, 320, 0, true, -1, null);

		// The new stakes rise from below the table to their resting places in the boxes.
		if (rebet) {
			if (previousBets[3] > 0)
				animation.addMove(stackViews[3], 202, 800, 202, tieStackY + 64, 1, 320, 0, true, 2, null);
			if (previousBets[4] > 0)
				animation.addMove(stackViews[4], 202, 800, 202, bankerStackY + 151, 1, 320, 0, true, 2, null);
			if (previousBets[5] > 0)
				animation.addMove(stackViews[5], 202, 800, 202, playerStackY + 260, 1, 320, 0, true, 2, null);
		}

		// The clear button only hosts the animation. onPause checks whether an animation is
		// unfinished on it or on the deal button.
		animation.setAnimationListener(endListener);
		((ImageView) baccarat.findViewById(R.id.clear_button)).startAnimation(animation);
	}

	/**
	 * Only forwards to drawStack, making it reachable from outside the class.
	 */
	static void updateStack(LegendPopup popup, int slot, int x, int y) {
		drawStack(popup, slot, x, y);
	}

	/**
	 * Chooses the badge for slot 5 (player), 4 (banker) or 3 (tie) from the final totals. With
	 * banker 7 and player 5 the badges are lose, win and lose. A tie bet never shows a push. Any
	 * other slot gets resource 0, which clears the background.
	 */
	static void showResultBadge(LegendPopup result, GameState state, int slot, int x, int y) {
		if (state.playerTotals == null || state.bankerTotals == null)
			return;

		// The last dealt card's entry in each totals array is the hand's final total.
		int bankerTotal = state.bankerTotals[state.bankerCount - 1];
		int playerTotal = state.playerTotals[state.playerCount - 1];
		int badge = 0;

		if (slot == 5)
			badge = bankerTotal == playerTotal ? R.drawable.result_push
					: bankerTotal < playerTotal ? R.drawable.result_win
							: R.drawable.result_lose;
		else if (slot == 4)
			badge = bankerTotal == playerTotal ? R.drawable.result_push
					: bankerTotal > playerTotal ? R.drawable.result_win
							: R.drawable.result_lose;
		else if (slot == 3) {
			badge = bankerTotal == playerTotal ? R.drawable.result_win
					: R.drawable.result_lose;
		}

		((ImageView) result.popup.getContentView())
				.setBackgroundResource(badge);
		// The badge is placed even when it is hidden. Callers choose the resting or parked x.
		result.setPosition(x, y);
	}

	/**
	 * Paints a card's rank, colour and suit images into a card popup and moves it to x, y.
	 */
	static void drawCardFace(LegendPopup card, Card theCard, int x, int y) {

		String cardNumber = Card.rankToString(theCard.rank);

		int suitColor = Card.colorOf(theCard.suit);


		TextView numberView1 = (TextView) card.popup.getContentView().findViewById(R.id.card_number_1);
		TextView numberView0 = (TextView) card.popup.getContentView().findViewById(R.id.card_number_0);
		TextView numberView = (TextView) card.popup.getContentView().findViewById(R.id.card_number);

		numberView1.setTextColor(suitColor);
		numberView0.setTextColor(suitColor);
		numberView.setTextColor(suitColor);

		// A ten uses the two narrow views, and every other rank uses the single view. The unused
		// views are cleared so text from an earlier card does not remain.
		if (cardNumber.equalsIgnoreCase("10")) {
			numberView1.setText("1");
			numberView0.setText("0");
			numberView.setText(null);
		} else {
			numberView1.setText(null);
			numberView0.setText(null);
			numberView.setText(cardNumber);
		}

		ImageView smallSuit = (ImageView) card.popup.getContentView().findViewById(
				R.id.card_suit_small);
		ImageView largeSuit = (ImageView) card.popup.getContentView()
				.findViewById(R.id.card_suit_large);

		// The old drawable is detached from the view before setImageResource replaces it. The same
		// pattern is used throughout this class.
		if (smallSuit != null && smallSuit.getDrawable() != null)
			smallSuit.getDrawable().setCallback(null);

		if (largeSuit != null && largeSuit.getDrawable() != null)
			largeSuit.getDrawable().setCallback(null);

		// A suit code that matches none of the four branches leaves the previous card's suit
		// images in place.
		if (theCard.suit == Card.codeZero) {
			smallSuit.setImageResource(R.drawable.suit_small_club);
			largeSuit.setImageResource(R.drawable.suit_club);
		} else if (theCard.suit == Card.codeThree) {
			smallSuit.setImageResource(R.drawable.suit_small_spade);
			largeSuit.setImageResource(R.drawable.suit_spade);
		} else if (theCard.suit == Card.codeOne) {
			smallSuit.setImageResource(R.drawable.suit_small_diamond);
			largeSuit.setImageResource(R.drawable.suit_diamond);
		} else if (theCard.suit == Card.codeTwo) {
			smallSuit.setImageResource(R.drawable.suit_small_heart);
			largeSuit.setImageResource(R.drawable.suit_heart);
		}

		card.setPosition(x, y);

	}

	static void updateMarker(LegendPopup popup, String text, int x, int y) {
		setMarkerText(popup, text, x, y);
	}

	/**
	 * The stats entry must already exist as a Long, because unboxing a missing value throws a
	 * NullPointerException. The sum is stored back as a Long.
	 */
	private static void incrementStat(String name, int count) {

		long newValue = (Long) stats.get(name);
		newValue += count;
		stats.put(name, newValue);

	}

	/**
	 * Replaces the stored value only when the new one is strictly larger.
	 */
	private static void recordMaxStat(String name, long stat) {

		long oldValue = (Long) stats.get(name);
		if (stat > oldValue) {
			stats.put(name, stat);
		}

	}

	/**
	 * Adds the award and logs one analytics event, but only if no entry in the list already has
	 * the same resource id.
	 */
	private static void grantAward(ArrayList list, int id) {

		boolean exists = false;
		for (int i = 0; i < list.size(); i++) {
			if (((AwardEntry) list.get(i)).resId == id) {
				exists = true;
			}
		}

		// The played, broke and level awards in dealHand call awards.add directly and skip this
		// check, so they can be listed more than once.
		if (!exists) {
			list.add(new AwardEntry(id, false));
			MainMenu.logAnalyticsEvent("awardEarned", settings);
		}

	}

	/**
	 * Resets a total label to empty text and applies the shared font, size, shadow and padding.
	 */
	static void styleTotalText(TextView view) {
		view.setText("");
		view.setTypeface(gameFont);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimen(36, 1));
		view.setShadowLayer(1, Baccarat.scaleDimen(3, 0),
				Baccarat.scaleDimen(3, 0), 0x88000000);
		view.setPadding(0, 0, 0, Baccarat.scaleDimen(6, 1));
	}

	/**
	 * Applies the same rebet state as startNewRound when the table is already clear. It then
	 * animates the new stakes up from below the table and hands off to a DealStartListener.
	 */
	static void rebet(Baccarat baccarat) {

		synchronized (lock) {
			phase = 2;
			bets = lastBets.clone();
			balance -= totalBetAmount();
			actionText = baccarat.getString(R.string.action_bet);
			amount = totalBetAmount();
		}

		DealStartListener rebetListener = new DealStartListener(baccarat);

		setMarkerText(markerViews[0], formatSignedAmount(bets[3], false), 12, 285);
		setMarkerText(markerViews[1], formatSignedAmount(bets[4], false), 12, 370);
		setMarkerText(markerViews[2], formatSignedAmount(bets[5], false), 12, 460);

		// The stacks are drawn below the table first, so the moves below start from there.
		drawStack(stackViews[3], 3, 202, 800);
		drawStack(stackViews[4], 4, 202, 800);
		drawStack(stackViews[5], 5, 202, 800);

		// Only boxes that receive a stake get a move.
		TableAnimation animation = new TableAnimation();
		if (bets[3] > 0)
			animation.addMove(stackViews[3], 202, 800, 202, tieStackY + 64, 1, 320, 0, true, 2, null);
		if (bets[4] > 0)
			animation.addMove(stackViews[4], 202, 800, 202, bankerStackY + 151, 1, 320, 0, true, 2, null);
		if (bets[5] > 0)
			animation.addMove(stackViews[5], 202, 800, 202, playerStackY + 260, 1, 320, 0, true, 2, null);

		// The animation is hosted on the deal button, which onPause checks for an unfinished
		// animation.
		animation.setAnimationListener(rebetListener);
		((ImageView) baccarat.findViewById(R.id.deal_button)).startAnimation(animation);
	}

	/**
	 * Repaints the chip bitmap for one slot from bets[slot] and moves the popup to x, y.
	 */
	private static void drawStack(LegendPopup popup, int slot, int x, int y) {
		Canvas canvas = new Canvas();
		canvas.setDensity(DisplayMetrics.DENSITY_MEDIUM);

		// Before setupTable or after onDestroy, the bitmaps or bets may be null, and then only the
		// position changes.
		if (stackBitmaps != null && stackBitmaps[slot] != null
				&& bets != null) {

			canvas.setBitmap(stackBitmaps[slot]);

			// Slots 0-2 hold winnings, which drawChipStack shifts to x 85 when they fit in one
			// column.
			boolean winnings = slot == 0 || slot == 1 || slot == 2;

			drawChipStack(bets[slot], canvas, winnings);
		}

		// The popup's view shows the same bitmap object whose pixels just changed, so it has to be
		// told to redraw.
		popup.popup.getContentView().invalidate();

		popup.setPosition(x, y);

	}

	/**
	 * Sets a marker's text and moves it to x, y.
	 */
	private static void setMarkerText(LegendPopup popup, String text, int x, int y) {
		((TextView) popup.popup.getContentView().findViewById(R.id.marker))
				.setText(text);
		popup.setPosition(x, y);
	}

	/**
	 * Deals and settles a hand. Under the lock it computes the winnings, credits the balance,
	 * records a bead, updates statistics, awards and experience. Outside the lock it places the
	 * cards at the shoe, the badges off to the right and the winnings above the screen, then
	 * queues one animation that deals the cards and settles each bet.
	 */
	static void dealHand(Baccarat baccarat) {

		synchronized (lock) {

			// phase 1 marks a settled hand on the table.
			gameState.deal();
			phase = 1;

			// Tie pays 8 to 1
			bets[0] = bets[3] * 8;
			// A banker stake of 10000 cents gives 10000 / 100 * 5 + 1000 * 9 = 500 + 9000 = 9500
			// cents of winnings.
			int bankerBet = bets[4];
			int tenth = bankerBet / 10;
			// Banker pays 19 to 20, in whole cents
			bets[1] = bankerBet / 100 * 5 + tenth * 9;
			// The player bet pays even money.
			bets[2] = bets[5];

			// Taken after the winnings are written, so lastBets holds all six slots of this hand.
			lastBets = bets.clone();

			// The payout returns each winning stake with its winnings and each pushed stake alone.
			// A losing stake returns nothing, since the balance no longer holds it.
			long payout = 0;
			if (bets[3] > 0 && gameState.bankerScore == gameState.playerScore)
				payout = bets[3] + bets[0];
			if (bets[4] > 0 && gameState.bankerScore > gameState.playerScore)
				payout += bets[4] + bets[1];
			// On a tie the banker and player stakes are pushed and returned without winnings.
			if (bets[4] > 0 && gameState.bankerScore == gameState.playerScore)
				payout += bets[4];
			if (bets[5] > 0 && gameState.playerScore > gameState.bankerScore)
				payout += bets[5] + bets[2];
			if (bets[5] > 0 && gameState.playerScore == gameState.bankerScore)
				payout += bets[5];

			// With 2000 cents on tie and a tie result, the payout is 2000 + 16000 = 18000 cents.
			balance += payout;
			actionText = baccarat.getString(R.string.action_win);
			amount = payout;
			// Cleared again by refreshTable.
			hideLastBead = true;

			// The bead records a pair when any two cards in a hand share a rank, including the
			// third card.
			Bead entry = new Bead();
			entry.playerScore = gameState.playerScore;
			entry.bankerScore = gameState.bankerScore;
			entry.playerPair = false;
			if (gameState.playerCards[0].rank == gameState.playerCards[1].rank)
				entry.playerPair = true;
			if (gameState.playerCount == 3
					&& (gameState.playerCards[0].rank == gameState.playerCards[2].rank
					|| gameState.playerCards[1].rank == gameState.playerCards[2].rank))
				entry.playerPair = true;
			entry.bankerPair = false;
			if (gameState.bankerCards[0].rank == gameState.bankerCards[1].rank)
				entry.bankerPair = true;
			if (gameState.bankerCount == 3
					&& (gameState.bankerCards[0].rank == gameState.bankerCards[2].rank
					|| gameState.bankerCards[1].rank == gameState.bankerCards[2].rank))
				entry.bankerPair = true;

			// Keeps at most 72 beads by removing the oldest first.
			if (history.size() >= 72)
				history.remove(0);
			history.add(entry);

			// Statistics
			incrementStat("played", 1);
			// The checks use exact equality, so each milestone is added once as the count passes
			// it.
			long played = (Long) stats.get("played");
			if (played == 50)
				awards.add(new AwardEntry(R.array.awards_played_50, false));
			if (played == 100)
				awards.add(new AwardEntry(R.array.awards_played_100, false));
			if (played == 250)
				awards.add(new AwardEntry(R.array.awards_played_250, false));
			if (played == 500)
				awards.add(new AwardEntry(R.array.awards_played_500, false));
			if (played == 1000)
				awards.add(new AwardEntry(R.array.awards_played_1000, false));
			if (played == 5000)
				awards.add(new AwardEntry(R.array.awards_played_5000, false));
			if (played == 10000)
				awards.add(new AwardEntry(R.array.awards_played_10000, false));
			if (played == 50000)
				awards.add(new AwardEntry(R.array.awards_played_50000, false));

			// Counts the hand's outcome once, whatever was bet.
			if (gameState.playerScore > gameState.bankerScore)
				incrementStat("handPlayer", 1);
			if (gameState.bankerScore > gameState.playerScore)
				incrementStat("handBanker", 1);
			if (gameState.playerScore == gameState.bankerScore)
				incrementStat("handTie", 1);

			if (bets[5] > 0)
				incrementStat("numBetsPlayer", 1);
			if (bets[4] > 0)
				incrementStat("numBetsBanker", 1);
			if (bets[3] > 0)
				incrementStat("numBetsTie", 1);

			if (gameState.playerNatural)
				incrementStat("naturalsPlayer", 1);
			if (gameState.bankerNatural)
				incrementStat("naturalsBanker", 1);

			// Uses the same rank test as the bead above.
			boolean playerPair = gameState.playerCards[0].rank == gameState.playerCards[1].rank;
			if ((gameState.playerCount == 3
					&& (gameState.playerCards[0].rank == gameState.playerCards[2].rank
					|| gameState.playerCards[1].rank == gameState.playerCards[2].rank))
					|| playerPair)
				incrementStat("pairsPlayer", 1);
			boolean bankerPair = gameState.bankerCards[0].rank == gameState.bankerCards[1].rank;
			if ((gameState.bankerCount == 3
					&& (gameState.bankerCards[0].rank == gameState.bankerCards[2].rank
					|| gameState.bankerCards[1].rank == gameState.bankerCards[2].rank))
					|| bankerPair)
				incrementStat("pairsBanker", 1);

			// Net result in cents. Winning bets add their winnings only, losing bets subtract
			// their stake, and pushes add nothing. With 1000 on tie and 1000 on player when the
			// player wins, net is -1000 + 1000 = 0.
			long net = 0;
			if (bets[3] > 0 && gameState.bankerScore == gameState.playerScore) {
				net = bets[0];
				incrementStat("won", 1);
			}
			// won, lost and pushed count bets, not hands, so one hand can add to several of them.
			if (bets[3] > 0 && gameState.bankerScore != gameState.playerScore) {
				net -= bets[3];
				incrementStat("lost", 1);
			}
			if (bets[4] > 0 && gameState.bankerScore > gameState.playerScore) {
				net += bets[1];
				incrementStat("won", 1);
			}
			if (bets[4] > 0 && gameState.bankerScore < gameState.playerScore) {
				net -= bets[4];
				incrementStat("lost", 1);
			}
			// A tie counts as a push for the banker and player bets.
			if (bets[4] > 0 && gameState.bankerScore == gameState.playerScore)
				incrementStat("pushed", 1);
			if (bets[5] > 0 && gameState.playerScore > gameState.bankerScore) {
				net += bets[2];
				incrementStat("won", 1);
			}
			if (bets[5] > 0 && gameState.playerScore < gameState.bankerScore) {
				net -= bets[5];
				incrementStat("lost", 1);
			}
			if (bets[5] > 0 && gameState.playerScore == gameState.bankerScore)
				incrementStat("pushed", 1);

			// Thresholds are in cents, so 100000 is $1,000.
			if (net >= 100000L)
				grantAward(awards, R.array.awards_win_1000);
			if (net >= 500000L)
				grantAward(awards, R.array.awards_win_5000);
			if (net >= 2500000L)
				grantAward(awards, R.array.awards_win_25000);
			if (net >= 25000000L)
				grantAward(awards, R.array.awards_win_250000);

			// Uses the stakes in slots 3-5 only, which the settlement above left unchanged.
			if (totalBetAmount() >= 500000L)
				grantAward(awards, R.array.awards_bet_5000);
			if (totalBetAmount() >= 1000000L)
				grantAward(awards, R.array.awards_bet_10000);
			if (totalBetAmount() >= 2500000L)
				grantAward(awards, R.array.awards_bet_25000);
			if (totalBetAmount() >= 10000000L)
				grantAward(awards, R.array.awards_bet_100000);
			if (totalBetAmount() >= 100000000L)
				grantAward(awards, R.array.awards_bet_1000000);

			// The counter was updated above, so these checks see this hand's wins.
			long won = (Long) stats.get("won");
			if (won >= 1)
				grantAward(awards, R.array.awards_won_1);
			if (won >= 25)
				grantAward(awards, R.array.awards_won_25);
			if (won >= 50)
				grantAward(awards, R.array.awards_won_50);
			if (won >= 100)
				grantAward(awards, R.array.awards_won_100);
			if (won >= 200)
				grantAward(awards, R.array.awards_won_200);
			if (won >= 300)
				grantAward(awards, R.array.awards_won_300);
			if (won >= 400)
				grantAward(awards, R.array.awards_won_400);
			if (won >= 500)
				grantAward(awards, R.array.awards_won_500);

			// Streak type: 1 won, 2 lost, 3 pushed
			long lastStreakType = (Long) stats.get("streakType");
			// A net of zero, a push, is its own streak type, so a push breaks a run of wins or
			// losses.
			long streakType = 0;
			if (net > 0) {
				recordMaxStat("largestWon", net);
				streakType = 1;
			}
			if (net < 0) {
				recordMaxStat("largestLost", -net);
				streakType = 2;
			}
			if (net == 0)
				streakType = 3;

			long totalBet = totalBetAmount();
			recordMaxStat("largestBet", totalBet);
			// Running mean truncated to a whole cent: an old average of 1000 after 3 hands with a
			// bet of 4000 gives (4000 + 2 * 1000) / 3 = 2000.
			double average = ((double) totalBet + (played - 1) * (Long) stats.get("averageBet")) / played;
			stats.put("averageBet", (long) average);

			// A change of type restarts the streak at 1. The same type extends it.
			if (lastStreakType != streakType) {
				stats.put("streakType", streakType);
				stats.put("streakCount", 1L);
			} else {
				incrementStat("streakCount", 1);
			}

			// Read after the update, so each best is compared against the current streak.
			long streakCount = (Long) stats.get("streakCount");
			if (streakType == 1)
				recordMaxStat("streakWon", streakCount);
			if (streakType == 2)
				recordMaxStat("streakLost", streakCount);
			if (streakType == 3)
				recordMaxStat("streakPushed", streakCount);
			if (streakType == 1 && streakCount == 5)
				grantAward(awards, R.array.awards_streak_5);

			// The hand is settled and no stakes are on the table, so the stored balance matches
			// the field.
			stats.put("balance", balance);
			recordMaxStat("highestBalance", balance);
			long highestBalance = (Long) stats.get("highestBalance");
			if (highestBalance >= 5000000L)
				grantAward(awards, R.array.awards_balance_50000);
			if (highestBalance >= 10000000L)
				grantAward(awards, R.array.awards_balance_100000);
			if (highestBalance >= 50000000L)
				grantAward(awards, R.array.awards_balance_500000);
			if (highestBalance >= 100000000L)
				grantAward(awards, R.array.awards_balance_1000000);
			if (highestBalance >= 500000000L)
				grantAward(awards, R.array.awards_balance_5000000);
			if (highestBalance >= 100000000000L)
				grantAward(awards, R.array.awards_balance_1000000000);

			// Below one dollar. This award is added on every such hand, not only the first.
			if (balance < 100) {
				awards.add(new AwardEntry(R.array.awards_broke, false));
				incrementStat("numBroke", 1);
				MainMenu.logAnalyticsEvent("broke", settings);
			}

			// Experience: the rank itself plus a share scaled by the bet size
			int[] xpLevels = baccarat.getResources().getIntArray(R.array.xpLevels);
			// rank is stored as a Long and is narrowed to an int through its decimal text.
			int rank = Integer.parseInt(Long.toString(((Long) stats.get("rank")).longValue()));
			long xpEarned = (Long) stats.get("xpEarned");
			// rank is 1-based. A rank past the end of xpLevels leaves levelXp at -1, which blocks
			// any further level-ups.
			int levelXp = -1;
			if (rank <= xpLevels.length)
				levelXp = xpLevels[rank - 1];
			incrementStat("xpEarned", rank);
			long xp = xpEarned + rank;
			// Past the last level the bonus is still scaled by the last level's value.
			int xpScale = levelXp == -1 ? xpLevels[xpLevels.length - 1] : levelXp;
			// balance - net is the balance before the stakes were placed, so a $250 bet from $1000
			// gives 0.25.
			double betRatio = (float) totalBetAmount() / (balance - net);
			// xpScale / 100 is integer division. With a scale of 1000 and a ratio of 0.25, 10
			// * 0.25 = 2.5 rounds to 3. Any scale under 100 gives 0, and the minimum of 1 applies.
			int bonus = Math.max(1, (int) Math.round(xpScale / 100 * betRatio));
			incrementStat("xpEarned", bonus);
			long newXp = bonus + xp;
			// The surplus carries into the next level, and at most one level is gained per hand.
			// With a level at 1000, 995 earned, rank 2 and a bonus of 5, newXp is 1002, which
			// leaves 2 and raises the rank to 3.
			if (newXp >= levelXp && levelXp != -1) {
				stats.put("xpEarned", newXp % levelXp);
				incrementStat("rank", 1);
				awards.add(new AwardEntry(R.array.awards_level, false));
				MainMenu.logAnalyticsEvent("levelUp", settings);
			}

			MainMenu.logAnalyticsEvent("handsPlayed", settings);
		}

		// Every dealt card starts at the shoe, above the top edge, and the animation below brings
		// each one to its place.
		drawCardFace(cardViews[0], gameState.playerCards[0], 212, -91);
		drawCardFace(cardViews[1], gameState.bankerCards[0], 212, -91);
		drawCardFace(cardViews[2], gameState.playerCards[1], 212, -91);
		drawCardFace(cardViews[3], gameState.bankerCards[1], 212, -91);
		if (gameState.playerCount == 3)
			drawCardFace(cardViews[4], gameState.playerCards[2], 212, -91);
		if (gameState.bankerCount == 3)
			drawCardFace(cardViews[5], gameState.bankerCards[2], 212, -91);

		// The badges start off the right edge and slide in only for boxes that were bet on.
		showResultBadge(resultViews[0], gameState, 3, 480, 265);
		showResultBadge(resultViews[1], gameState, 4, 480, 350);
		showResultBadge(resultViews[2], gameState, 5, 480, 440);

		// The winnings start above the screen, where losing stakes are also sent.
		drawStack(stackViews[0], 0, 165, -305);
		drawStack(stackViews[1], 1, 165, -305);
		drawStack(stackViews[2], 2, 165, -305);

		// Attached to the last marker move, so it fires once the three markers are off.
		DealEndListener markersListener = new DealEndListener(baccarat);

		TableAnimation animation = new TableAnimation();

		// The markers leave at the start of the deal and come back only for winning boxes.
		animation.addMove(markerViews[0], 12, 285, -200, 285, 3, 320, 0, false, -1, null);
		animation.addMove(markerViews[1], 12, 370, -200, 370, 3, 320, 0, false, -1, null);
		animation.addMove(markerViews[2], 12, 460, -200, 460, 3, 320, 0, true, -1, markersListener);

		// Cards are dealt from the shoe
		animation.addMove(cardViews[0], 212, -91, 43, 80, 1, 320, 0, true, -1,
				baccarat.cardAnimationListener(true, 0));
		animation.addMove(cardViews[1], 212, -91, 264, 80, 1, 320, 500, true, -1,
				baccarat.cardAnimationListener(false, 0));
		animation.addMove(cardViews[2], 212, -91, 103, 80, 1, 320, 1000, true, -1,
				baccarat.cardAnimationListener(true, 1));
		animation.addMove(cardViews[3], 212, -91, 324, 80, 1, 320, 500, true, -1,
				baccarat.cardAnimationListener(false, 1));
		if (gameState.playerCount == 3)
			animation.addMove(cardViews[4], 212, -91, 163, 80, 1, 320, 1000, true, -1,
					baccarat.cardAnimationListener(true, 2));
		if (gameState.bankerCount == 3)
			animation.addMove(cardViews[5], 212, -91, 384, 80, 1, 320, 1000, true, -1,
					baccarat.cardAnimationListener(false, 2));

		// Only the first placed bet waits for the cards
		int tieDelay;
		int playerDelay;
		int bankerDelay;
		// The tie box is checked first, so with stakes on several boxes the tie keeps the 1200
		// wait.
		if (bets[3] > 0) {
			tieDelay = 1200;
			playerDelay = 0;
			bankerDelay = 0;
		} else if (bets[4] > 0) {
			tieDelay = 0;
			playerDelay = 0;
			bankerDelay = 1200;
		} else if (bets[5] > 0) {
			tieDelay = 0;
			playerDelay = 1200;
			bankerDelay = 0;
		} else {
			tieDelay = 0;
			playerDelay = 0;
			bankerDelay = 0;
		}

		// The badge trails the box's delay by 200.
		if (bets[3] > 0) {
			LegendPopup tieResult = resultViews[0];
			tieDelay += 200;
			animation.addMove(tieResult, 480, 265, 342, 265, 2, 320, tieDelay, true, -1, null);
			resultViews[0].show();
			if (gameState.bankerScore == gameState.playerScore) {
				// A winning box gains its winnings stack at x 60 beside the stake and gets its
				// marker back. A losing stake leaves toward the shoe.
				animation.addMove(stackViews[0], 165, -305, 60, tieStackStartY + 49, 1, 320, 0, true, 4, null);
				animation.addMove(markerViews[0], -200, 285, 12, 285, 1, 320, 0, true, -1, null);
			} else {
				// On any other result the tie stake is lost and leaves the table.
				animation.addMove(stackViews[3], 202, tieStackY + 64, 165, -305, 1, 320, 0, true, 6, null);
			}
		}

		// Three outcomes: a win adds winnings, a loss sends the stake off, and a tie keeps the
		// pushed stake with no move.
		if (bets[4] > 0) {
			animation.addMove(resultViews[1], 480, 350, 342, 350, 2, 320, bankerDelay + 200, true, -1, null);
			resultViews[1].show();
			if (gameState.bankerScore > gameState.playerScore) {
				animation.addMove(stackViews[1], 165, -305, 60, bankerStackStartY + 136, 1, 320, 0, true, 4, null);
				animation.addMove(markerViews[1], -200, 370, 12, 370, 1, 320, 0, true, -1, null);
			} else if (gameState.bankerScore < gameState.playerScore) {
				// The banker stake is lost only when the player total is higher. A tie falls
				// through with no move.
				animation.addMove(stackViews[4], 202, bankerStackY + 151, 165, -305, 1, 320, 0, true, 6, null);
			}
		}

		if (bets[5] > 0) {
			animation.addMove(resultViews[2], 480, 440, 342, 440, 2, 320, playerDelay + 200, true, -1, null);
			resultViews[2].show();
			if (gameState.playerScore > gameState.bankerScore) {
				animation.addMove(stackViews[2], 165, -305, 60, playerStackStartY + 245, 1, 320, 0, true, 4, null);
				animation.addMove(markerViews[2], -200, 460, 12, 460, 1, 320, 0, true, -1, null);
			} else if (gameState.playerScore < gameState.bankerScore) {
				animation.addMove(stackViews[5], 202, playerStackY + 260, 165, -305, 1, 320, 0, true, 6, null);
			}
		}

		// Runs after the whole deal sequence ends.
		animation.setAnimationListener(new ResultListener(baccarat));
		((ImageView) baccarat.findViewById(R.id.deal_button)).startAnimation(animation);
	}

	/**
	 * Dollar value of chip position 0-4 for the current chip set. Any other index gives 0. Callers
	 * multiply by 100 for cents.
	 */
	static int chipValue(int slot) {

		int value = 0;

		// With small chips off, position 2 is worth 20, so placeBet adds 2000 cents.
		if (smallChips) {
			switch (slot) {
			case 0:
				value = 1000;
				break;
			case 1:
				value = 5000;
				break;
			case 2:
				value = 10000;
				break;
			case 3:
				value = 25000;
				break;
			case 4:
				value = 50000;
				break;
			}
		} else {
			switch (slot) {
			case 0:
				value = 1;
				break;
			case 1:
				value = 5;
				break;
			case 2:
				value = 20;
				break;
			case 3:
				value = 100;
				break;
			case 4:
				value = 500;
				break;
			}
		}

		// This int stays small enough that callers can multiply it by 100 without overflow.
		return value;

	}

	/**
	 * Rebuilds every popup and label from the state without animation and clears the dialog, drag
	 * and suspended flags. In phase 2 it subtracts the stakes from balance, so balance must hold
	 * the saved value, which includes them, as after onCreate or the reload in onResume.
	 */
	final void refreshTable() {

		// Cleared first, so the status, button and award calls at the end take effect.
		suspended = false;
		hideLastBead = false;
		draggingChip = false;
		historyOpen = false;
		dialogOpen = false;
		animating = true;

		// With no hand on the table the stakes rest in their boxes, the winnings are parked above
		// the screen and the badges are hidden.
		if (phase == 0 || phase == 2) {

			// Stacks
			setMarkerText(markerViews[0], formatSignedAmount(bets[3], false),
					12, 285);
			setMarkerText(markerViews[1], formatSignedAmount(bets[4], false),
					12, 370);
			setMarkerText(markerViews[2], formatSignedAmount(bets[5], false),
					12, 460);

			drawStack(stackViews[3], 3, 202, tieStackY + 64);
			drawStack(stackViews[4], 4, 202, bankerStackY + 151);
			drawStack(stackViews[5], 5, 202, playerStackY + 260);

			drawStack(stackViews[0], 0, 165, -305);
			drawStack(stackViews[1], 1, 165, -305);
			drawStack(stackViews[2], 2, 165, -305);

			// The badges are positioned even though they are hidden next.
			showResultBadge(resultViews[0], gameState, 3, 480, 265);
			showResultBadge(resultViews[1], gameState, 4, 480, 350);
			showResultBadge(resultViews[2], gameState, 5, 480, 440);

			// Hidden here because no hand result is showing in these phases.
			resultViews[0].hide();
			resultViews[1].hide();
			resultViews[2].hide();

		}

		// Cards
		if (phase == 1) {

			// Each card goes straight to its final place, skipping the trip from the shoe.
			drawCardFace(cardViews[0], gameState.playerCards[0], 43, 80);
			drawCardFace(cardViews[1], gameState.bankerCards[0], 264, 80);
			drawCardFace(cardViews[2], gameState.playerCards[1], 103, 80);
			drawCardFace(cardViews[3], gameState.bankerCards[1], 324, 80);

			if (gameState.playerCount == 3)
				drawCardFace(cardViews[4], gameState.playerCards[2], 163, 80);
			if (gameState.bankerCount == 3)
				drawCardFace(cardViews[5], gameState.bankerCards[2], 384, 80);

			// The results are compared on the final totals, not on the score fields that dealHand
			// uses.
			int bankerTotal = gameState.bankerTotals[gameState.bankerCount - 1];
			int playerTotal = gameState.playerTotals[gameState.playerCount - 1];

			// A deal cut off by onPause never showed the totals of the cards still moving
			((TextView) findViewById(R.id.total_player)).setText(Integer.toString(playerTotal));
			((TextView) findViewById(R.id.total_banker)).setText(Integer.toString(bankerTotal));

			resultViews[0].hide();
			resultViews[1].hide();
			resultViews[2].hide();

			// Each box is laid out as dealHand's animation leaves it: a win shows the stake,
			// winnings and marker, a loss parks all three, and a banker or player tie keeps only
			// the stake.
			if (bets[3] > 0) {

				showResultBadge(resultViews[0], gameState, 3, 342, 265);
				resultViews[0].show();

				if (bankerTotal == playerTotal) {
					drawStack(stackViews[3], 3, 202, tieStackY + 64);
					drawStack(stackViews[0], 0, 60, tieStackStartY + 49);
					setMarkerText(markerViews[0],
							formatSignedAmount(bets[0], true), 12, 285);
				}
				// The lost tie stake is parked where dealHand sent it, above the screen.
				if (bankerTotal != playerTotal) {
					drawStack(stackViews[3], 3, 165, -305);
					drawStack(stackViews[0], 0, 165, -305);
					setMarkerText(markerViews[0],
							formatSignedAmount(bets[0], true), -200, 285);
				}
			}

			// An empty box has everything parked. Its badge stays off to the right and is never
			// shown.
			if (bets[3] == 0) {

				showResultBadge(resultViews[0], gameState, 3, 480, 265);
				drawStack(stackViews[3], 3, 165, -305);
				drawStack(stackViews[0], 0, 165, -305);
				setMarkerText(markerViews[0], formatSignedAmount(bets[0], true),
						-200, 285);

			}

			// Uses the same layout rules for the banker box.
			if (bets[4] > 0) {
				showResultBadge(resultViews[1], gameState, 4, 342, 350);
				resultViews[1].show();
				if (bankerTotal > playerTotal) {
					drawStack(stackViews[4], 4, 202, bankerStackY + 151);
					drawStack(stackViews[1], 1, 60, bankerStackStartY + 136);
					setMarkerText(markerViews[1],
							formatSignedAmount(bets[1], true), 12, 370);
				}
				if (bankerTotal < playerTotal) {
					drawStack(stackViews[4], 4, 165, -305);
					drawStack(stackViews[1], 1, 165, -305);
					setMarkerText(markerViews[1],
							formatSignedAmount(bets[1], true), -200, 370);
				}
				// On a pushed banker bet the stake stays in its box and the winnings and marker
				// remain parked.
				if (bankerTotal == playerTotal) {
					drawStack(stackViews[4], 4, 202, bankerStackY + 151);
					drawStack(stackViews[1], 1, 165, -305);
					setMarkerText(markerViews[1],
							formatSignedAmount(bets[1], true), -200, 370);
				}

			}

			// Nothing was staked on banker, so its pieces are all parked.
			if (bets[4] == 0) {
				showResultBadge(resultViews[1], gameState, 4, 480, 350);
				drawStack(stackViews[4], 4, 165, -305);
				drawStack(stackViews[1], 1, 165, -305);
				setMarkerText(markerViews[1], formatSignedAmount(bets[1], true),
						-200, 370);
			}

			if (bets[5] > 0) {
				showResultBadge(resultViews[2], gameState, 5, 342, 440);
				resultViews[2].show();
				if (playerTotal > bankerTotal) {
					drawStack(stackViews[5], 5, 202, playerStackY + 260);
					drawStack(stackViews[2], 2, 60, playerStackStartY + 245);
					setMarkerText(markerViews[2],
							formatSignedAmount(bets[2], true), 12, 460);
				}
				if (playerTotal < bankerTotal) {
					drawStack(stackViews[5], 5, 165, -305);
					drawStack(stackViews[2], 2, 165, -305);
					setMarkerText(markerViews[2],
							formatSignedAmount(bets[2], true), -200, 460);
				}
				if (playerTotal == bankerTotal) {
					drawStack(stackViews[5], 5, 202, playerStackY + 260);
					drawStack(stackViews[2], 2, 165, -305);
					setMarkerText(markerViews[2],
							formatSignedAmount(bets[2], true), -200, 460);
				}

			}

			if (bets[5] == 0) {
				showResultBadge(resultViews[2], gameState, 5, 480, 440);
				drawStack(stackViews[5], 5, 165, -305);
				drawStack(stackViews[2], 2, 165, -305);
				setMarkerText(markerViews[2], formatSignedAmount(bets[2], true),
						-200, 460);
			}

		}

		// The saved balance still includes the bets on the table
		if (phase == 2) {
			// Without this the stakes would be counted twice: once in the boxes and once in the
			// restored balance.
			balance -= totalBetAmount();
		}

		// These run after suspended was cleared at the top, so they take effect.
		updateDealButton();
		updateStatusBar(balance, actionText, amount);
		showAwardsIfAny();

		animating = false;

	}

	/**
	 * Returns every stake to the balance, zeroes all six slots and returns to phase 0. It then
	 * drops the stacks below the table and resets the markers to "$0.00". With 500 on banker and
	 * 1000 on player, the balance rises by 1500.
	 */
	static void clearBets(Baccarat baccarat) {

		// Copied before the reset so the animation knows which stacks were showing.
		int[] previousBets = bets.clone();

		synchronized (lock) {
			phase = 0;
			// Summed before zeroing. amount is read after zeroing, so the status shows 0.
			long total = totalBetAmount();
			for (int i = 0; i < bets.length; i++) {
				bets[i] = 0;
			}
			balance = total + balance;
			actionText = baccarat.getString(R.string.action_bet);
			amount = totalBetAmount();
		}

		// The listener runs when the marker move below ends.
		DealtCardsListener clearListener = new DealtCardsListener(baccarat);

		TableAnimation animation = new TableAnimation();
		if (previousBets[5] > 0)
			animation.addMove(stackViews[5], 202, playerStackY + 260, 202, 800, 3, 320, 0, true, 6, null);
		if (previousBets[4] > 0)
			animation.addMove(stackViews[4], 202, bankerStackY + 151, 202, 800, 3, 320, 0, true, 6, null);
		if (previousBets[3] > 0)
			animation.addMove(stackViews[3], 202, tieStackY + 64, 202, 800, 3, 320, 0, true, 6, null);

		// The bets are zero here, so every marker shows "$0.00".
		setMarkerText(markerViews[0], formatSignedAmount(bets[3], false), 12, 285);
		setMarkerText(markerViews[1], formatSignedAmount(bets[4], false), 12, 370);
		setMarkerText(markerViews[2], formatSignedAmount(bets[5], false), 12, 460);

		// Start and end are the same, so the marker stays in place while the stacks drop.
		animation.addMove(markerViews[0], 12, 285, 12, 285, 3, 140, 0, true, -1, clearListener);
		((ImageView) baccarat.findViewById(R.id.clear_button)).startAnimation(animation);
	}

	/**
	 * Resting position of a stake stack in design units. Slots other than 3-5 give (0, 0).
	 */
	static Point stackPosition(int slot) {

		Point p = new Point();

		if (slot == 3) {
			p.x = 202;
			p.y = tieStackY + 64;
		} else if (slot == 4) {
			p.x = 202;
			p.y = bankerStackY + 151;
		} else if (slot == 5) {
			p.x = 202;
			p.y = playerStackY + 260;
		}

		return p;

	}

	/**
	 * Shows rebet when the last stakes are affordable and no new bets are placed. It also shows
	 * rebet in phase 1 after a hand. Otherwise it shows deal. It does nothing while suspended.
	 */
	final void updateDealButton() {
		if (!suspended) {
			// canRebet is false until a hand has been dealt, because lastBets is null.
			int resId = canRebet() && phase != 2 ? R.drawable.button_rebet
					: R.drawable.button_deal;

			ImageView dealButton = (ImageView) findViewById(R.id.deal_button);

			// The old drawable is detached before setImageResource replaces it.
			if (dealButton != null && dealButton.getDrawable() != null)
				dealButton.getDrawable().setCallback(null);

			dealButton.setImageResource(resId);
		}
	}

	/**
	 * Returns the stake of sourceSlot to the balance. Phase falls back to 0 once no stake is left.
	 */
	static void removeBet(Baccarat baccarat) {

		// sourceSlot must be a stake slot from 3 to 5, set before this is called.
		animating = true;

		synchronized (lock) {
			// A stake of 1500 on slot 4 returns 1500 cents to the balance.
			balance += bets[sourceSlot];
			bets[sourceSlot] = 0;
			// Removing the last stake returns the table to phase 0, so the deal button can switch
			// back to rebet.
			phase = totalBetAmount() == 0 ? 0 : 2;
			actionText = baccarat.getString(R.string.action_bet);
			amount = totalBetAmount();
		}

		setMarkerText(markerViews[0], formatSignedAmount(bets[3], false), 12, 285);
		setMarkerText(markerViews[1], formatSignedAmount(bets[4], false), 12, 370);
		setMarkerText(markerViews[2], formatSignedAmount(bets[5], false), 12, 460);

		// The emptied stack is redrawn and parked below the table.
		drawStack(stackViews[sourceSlot], sourceSlot, 202, 800);

		// The start and end points are the same, so the stack does not move before the listener
		// runs.
		MoveAnimation move = new MoveAnimation(stackViews[sourceSlot], 202, 800, 202, 800, 1, 140);
		move.setAnimationListener(new DealtCardsListener(baccarat));
		((ImageView) baccarat.findViewById(R.id.deal_button)).startAnimation(move);
	}

	/**
	 * Moves the whole stake of sourceSlot onto targetSlot. Balance does not change, since the money
	 * stays on the table. 300 on slot 5 moved to slot 4 holding 100 leaves 0 and 400.
	 */
	static void moveBet(Baccarat baccarat) {

		// Both sourceSlot and targetSlot must be stake slots from 3 to 5. If they are the same
		// slot, the stake ends where it started.
		animating = true;

		// The whole stake moves, so the source ends at 0.
		int moved = bets[sourceSlot];
		bets[sourceSlot] -= moved;
		bets[targetSlot] += moved;

		setMarkerText(markerViews[0], formatSignedAmount(bets[3], false), 12, 285);
		setMarkerText(markerViews[1], formatSignedAmount(bets[4], false), 12, 370);
		setMarkerText(markerViews[2], formatSignedAmount(bets[5], false), 12, 460);

		// The target stack is redrawn at its resting place, and the emptied source stack is parked
		// below the table.
		Point point = stackPosition(Baccarat.targetSlot);
		drawStack(stackViews[Baccarat.targetSlot], Baccarat.targetSlot, point.x, point.y);
		drawStack(stackViews[sourceSlot], sourceSlot, 202, 800);

		MoveAnimation move = new MoveAnimation(stackViews[sourceSlot], 202, 800, 202, 800, 1, 140);
		move.setAnimationListener(new FinalCardListener(baccarat));
		// Plays the same sound as placeBet.
		SoundManager.playSound(2, baccarat.getApplicationContext(), settings);
		((ImageView) baccarat.findViewById(R.id.deal_button)).startAnimation(move);
	}

	/**
	 * Compares the last stakes with the balance. The sum is widened to long so large stakes cannot
	 * overflow an int. Winnings in slots 0-2 are ignored.
	 */
	static boolean canRebet() {
		return lastBets != null
				&& ((long) lastBets[3] + lastBets[4] + lastBets[5] <= balance);
	}

	/**
	 * Loads the five chip buttons from chipBitmaps for the current chip set, then refreshes their
	 * alpha.
	 */
	final void updateChipImages() {
		// The dollar keys used here must match the chipValue values for the same positions.
		if (smallChips) {
			ImageView chip1000 = (ImageView) findViewById(R.id.chip_position_0);
			if (chip1000 != null && chip1000.getDrawable() != null)
				chip1000.getDrawable().setCallback(null);
			chip1000.setImageBitmap((Bitmap) chipBitmaps.get(1000));
			ImageView chip5000 = (ImageView) findViewById(R.id.chip_position_1);
			if (chip5000 != null && chip5000.getDrawable() != null)
				chip5000.getDrawable().setCallback(null);
			chip5000.setImageBitmap((Bitmap) chipBitmaps.get(5000));
			ImageView chip10000 = (ImageView) findViewById(R.id.chip_position_2);
			if (chip10000 != null && chip10000.getDrawable() != null)
				chip10000.getDrawable().setCallback(null);
			chip10000.setImageBitmap((Bitmap) chipBitmaps.get(10000));
			ImageView chip25000 = (ImageView) findViewById(R.id.chip_position_3);
			if (chip25000 != null && chip25000.getDrawable() != null)
				chip25000.getDrawable().setCallback(null);
			chip25000.setImageBitmap((Bitmap) chipBitmaps.get(25000));
			ImageView chip50000 = (ImageView) findViewById(R.id.chip_position_4);
			if (chip50000 != null && chip50000.getDrawable() != null)
				chip50000.getDrawable().setCallback(null);
			chip50000.setImageBitmap((Bitmap) chipBitmaps.get(50000));
		} else {

			ImageView chip1 = (ImageView) findViewById(R.id.chip_position_0);
			if (chip1 != null && chip1.getDrawable() != null)
				chip1.getDrawable().setCallback(null);
			chip1.setImageBitmap((Bitmap) chipBitmaps.get(1));
			ImageView chip5 = (ImageView) findViewById(R.id.chip_position_1);
			if (chip5 != null && chip5.getDrawable() != null)
				chip5.getDrawable().setCallback(null);
			chip5.setImageBitmap((Bitmap) chipBitmaps.get(5));
			ImageView chip20 = (ImageView) findViewById(R.id.chip_position_2);
			if (chip20 != null && chip20.getDrawable() != null)
				chip20.getDrawable().setCallback(null);
			chip20.setImageBitmap((Bitmap) chipBitmaps.get(20));
			ImageView chip100 = (ImageView) findViewById(R.id.chip_position_3);
			if (chip100 != null && chip100.getDrawable() != null)
				chip100.getDrawable().setCallback(null);
			chip100.setImageBitmap((Bitmap) chipBitmaps.get(100));
			ImageView chip500 = (ImageView) findViewById(R.id.chip_position_4);
			if (chip500 != null && chip500.getDrawable() != null)
				chip500.getDrawable().setCallback(null);
			chip500.setImageBitmap((Bitmap) chipBitmaps.get(500));

		}

		// Needs the new chip values, so it runs after the images are swapped.
		updateChipAlpha();
	}

	/**
	 * Dims each chip to alpha 160 that the balance cannot cover or that would push the total
	 * stakes above 100,000,000 cents. Other chips show at full alpha. It does nothing while
	 * suspended.
	 */
	final void updateChipAlpha() {

		if (!suspended) {
			// Widened to long so three large stakes cannot overflow when added.
			long totalBet = ((long) bets[3]) + ((long) bets[4]) + ((long) bets[5]);
			int id = 0;
			ImageView chip;
			int value;
			for (int i = 0; i < 5; i++) {

				switch (i) {
				case 0:
					id = R.id.chip_position_0;
					break;
				case 1:
					id = R.id.chip_position_1;
					break;
				case 2:
					id = R.id.chip_position_2;
					break;
				case 3:
					id = R.id.chip_position_3;
					break;
				case 4:
					id = R.id.chip_position_4;
					break;
				}

				chip = (ImageView) findViewById(id);

				// Converts the chip's dollar value to cents. The largest chip, 50000 dollars, is
				// 5,000,000 cents and fits in an int.
				value = chipValue(i) * 100;

				// With a balance of 4000 cents, a 5 chip (500 cents) stays bright and a 100 chip
				// (10000 cents) is dimmed.
				if (!(value > balance || (value) + totalBet > 100000000L)) {
					chip.setAlpha(255);
				} else {
					chip.setAlpha(160);
				}

			}
		}

	}

	/**
	 * Opens the award popup, with a sound, when any award is not pending and no other dialog is
	 * open. It does nothing while suspended.
	 */
	final void showAwardsIfAny() {

		if (!suspended) {
			boolean awardAvailable = false;
			for (int i = 0; i < awards.size(); i++) {
				// Newly granted entries are created with pending false, so they trigger the popup.
				if (!((AwardEntry) awards.get(i)).pending) {
					awardAvailable = true;
					break;
				}
			}

			// dialogOpen stays set after opening, so repeated calls do not stack popups.
			if (awardAvailable && !dialogOpen) {
				dialogOpen = true;
				SoundManager.playSound(11, getApplicationContext(), settings);
				awardDialog = new GamePopup(this, GamePopup.POPUP_AWARDS, GamePopup.FROM_GAME_ACTIVITY, null);
				awardDialog.show();
			}
		}

	}

	/**
	 * Sums the stake slots 3-5 as longs. Winnings are excluded. It returns 0 when bets is null, as
	 * after onDestroy.
	 */
	static long totalBetAmount() {
		return bets != null ? ((long) bets[3])
				+ ((long) bets[4]) + ((long) bets[5]) : 0;
	}

	/**
	 * Starts a new round with no bets, no lastBets and an empty history. stats must already be
	 * loaded, because the balance comes from it.
	 */
	private void initState() {

		gameState = new GameState();
		phase = 0;
		bets = new int[6];
		for (int i = 0; i < bets.length; i++) {
			bets[i] = 0;
		}
		lastBets = null;
		// The round file has no balance, so statistics are its only source.
		balance = (Long) (stats.get("balance"));
		actionText = getString(R.string.action_bet);
		amount = 0;
		history = new ArrayList();
		smallChips = false;

	}

	/**
	 * Writes the round to a private file in a fixed order that onCreate must read back
	 * identically. The balance goes into the statistics instead, with any stakes added back.
	 */
	private void saveState() {
		synchronized (lock) {
			try {
				FileOutputStream fos = getApplicationContext()
						.openFileOutput(
								getApplicationContext().getString(
										R.string.file_data),
								Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);

				// Adding, removing or reordering a field here breaks the read in onCreate. A
				// failed read there replaces the saved round with a fresh one.
				oos.writeObject(gameState);
				oos.writeInt(phase);
				oos.writeObject(bets);
				oos.writeObject(lastBets);
				oos.writeObject(actionText);
				oos.writeLong(amount);
				oos.writeObject(history);
				oos.writeBoolean(smallChips);

				oos.flush();
				oos.close();
				fos.close();
			} catch (Exception e) {

			}

			// A local copy, so adding the stakes back does not change the live balance.
			long balance = Baccarat.balance;

			// In phase 2 the live balance excludes the stakes on the table, so they are added back
			// and the saved value holds all the money.
			if (phase == 2)
				balance += totalBetAmount();

			// Backup statistics
			stats.put("balance", balance);
			MainMenu.saveStatistics(lock, getApplicationContext(), stats);
			MainMenu.saveAwards(lock, getApplicationContext(), awards);

		}
	}

	/**
	 * Switches between the two chip sets and redraws the chip buttons. The choice is saved with
	 * the round in saveState.
	 */
	public final void toggleChipSize() {
		smallChips = !smallChips;
		updateChipImages();

		SoundManager.playSound(10, getApplicationContext(), settings);
	}

	/**
	 * slot comes from slotForPosition and whichBet is the chip position 0-4. Slots 6 and 7 lie
	 * outside the boxes, so the drop is refused with sound 5. Otherwise the chip's value moves
	 * from the balance onto the slot.
	 */
	public final void placeBet(int slot, int whichBet) {

		// Only slots 3-5 are valid here. Any other value would index a winnings slot or fall
		// outside the array.
		if (slot == 6 || slot == 7) {
			SoundManager.playSound(5, getApplicationContext(), settings);
			return;
		} else {
			synchronized (lock) {
				// Dollars, converted to cents below.
				int value = chipValue(whichBet);
				phase = 2;
				// A 20 chip adds 2000 cents to the slot and takes 2000 from the balance. The
				// balance side is computed as a long.
				bets[slot] += value * 100;
				balance -= value * 100L;
				actionText = getString(R.string.action_bet);
				amount = totalBetAmount();
			}

			drawStack(stackViews[3], 3, 202, tieStackY + 64);
			drawStack(stackViews[4], 4, 202, bankerStackY + 151);
			drawStack(stackViews[5], 5, 202, playerStackY + 260);
			setMarkerText(markerViews[0], formatSignedAmount(bets[3], false),
					12, 285);
			setMarkerText(markerViews[1], formatSignedAmount(bets[4], false),
					12, 370);
			setMarkerText(markerViews[2], formatSignedAmount(bets[5], false),
					12, 460);

			// Refreshes the status, the deal button and the chip dimming after the balance
			// changes.
			updateStatusBar(balance, actionText, amount);
			updateDealButton();
			updateChipAlpha();

			SoundManager.playSound(2, getApplicationContext(), settings);
		}

	}

	/**
	 * Passing -1 for an amount or null for the text leaves that field as it is. The call does
	 * nothing while suspended.
	 */
	public final void updateStatusBar(long balance, String text, long amount) {

		if (suspended) {
			return;
		}

		TextView textView;

		// -1 means unchanged here, so a real balance of -1 cent would not be displayed.
		if (balance != -1) {
			textView = (TextView) findViewById(R.id.status_balance);
			textView.setText(formatMoney(balance));
		}

		if (text != null) {
			textView = (TextView) findViewById(R.id.status_action);
			textView.setText(text);
		}

		if (amount != -1) {
			textView = (TextView) findViewById(R.id.status_amount);
			textView.setText(formatMoney(amount));
		}

	}

	/**
	 * Sets up the window, loads statistics, settings and awards, restores the saved round or
	 * starts a new one, then sizes the table and loads shared images. The table is built later by
	 * the posted GameRunnable.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window flags and the no-title feature are set before setContentView below, as Android
		// requires for requestWindowFeature.
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Statistics are loaded before the round, because initState and the balance below read
		// them.
		stats = MainMenu.loadStatistics(lock, getApplicationContext());
		settings = MainMenu.loadSettings(lock, getApplicationContext());
		awards = MainMenu.loadAwards(lock, getApplicationContext());
		soundManager = SoundManager.getInstance(getApplicationContext());

		// The restore runs under the lock so it does not overlap a save.
		synchronized (lock) {
			FileInputStream fis = null;
			try {
				fis = getApplicationContext().openFileInput(
						getApplicationContext().getString(R.string.file_data));
				ObjectInputStream ois = new ObjectInputStream(fis);

				// Reads in exactly the order saveState writes.
				Baccarat.gameState = (GameState) ois.readObject();
				Baccarat.phase = ois.readInt();
				Baccarat.bets = (int[]) ois.readObject();
				Baccarat.lastBets = (int[]) ois.readObject();
				Baccarat.actionText = (String) ois.readObject();
				Baccarat.amount = ois.readLong();
				Baccarat.history = (ArrayList) ois.readObject();
				smallChips = ois.readBoolean();

				ois.close();
				fis.close();
			} catch (Exception e) {
				// No readable saved game: close the file, then start a fresh one
				try {
					if (fis != null)
						fis.close();
				} catch (Exception closeFailed) {
				}
				// A missing or unreadable file gives a fresh round, which is written at once so
				// the next start can read it.
				initState();
				saveState();
			}

			// Taken from statistics on both paths. In phase 2 this includes the stakes, and
			// refreshTable subtracts them.
			Baccarat.balance = (Long) (stats.get("balance"));
		}

		DisplayMetrics metrics = new DisplayMetrics(); 
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Pixels from the default display. scaleDimen uses these.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// Hard coded values based on device screen size
		if (screenHeight == 320) {
			// Screen heights not matched here, such as 800, keep all offsets at 0.
			setStackOffsets(50, 40, 50);
		}
		if (screenHeight == 480) {
			setStackOffsets(18, 10, 18);
		}
		if (screenHeight == 854) {
			setStackOffsets(-5, -5, 0);
		}
		// Unlike the exact matches above, this covers every height of 1200 or more.
		if (screenHeight >= 1200) {
			setStackOffsets(5, 3, 5);
		}

		// Static, so the bitmaps are decoded once and kept until onDestroy sets the map to null.
		if (chipBitmaps == null) {

			chipBitmaps = new Hashtable();

			Resources res = getApplicationContext().getResources();

			// Key 0 is the change chip, and the other keys are dollar values matching
			// drawChipStack's denominations.
			chipBitmaps.put(0, BitmapFactory.decodeResource(res, R.drawable.chip_change));

			chipBitmaps.put(1, BitmapFactory.decodeResource(res, R.drawable.chip_1));
			chipBitmaps.put(5, BitmapFactory.decodeResource(res, R.drawable.chip_5));
			chipBitmaps.put(20, BitmapFactory.decodeResource(res, R.drawable.chip_20));
			chipBitmaps.put(100, BitmapFactory.decodeResource(res, R.drawable.chip_100));
			chipBitmaps.put(500, BitmapFactory.decodeResource(res, R.drawable.chip_500));
			chipBitmaps.put(1000, BitmapFactory.decodeResource(res, R.drawable.chip_1000));
			chipBitmaps.put(5000, BitmapFactory.decodeResource(res, R.drawable.chip_5000));
			chipBitmaps.put(10000, BitmapFactory.decodeResource(res, R.drawable.chip_10000));
			chipBitmaps.put(25000, BitmapFactory.decodeResource(res, R.drawable.chip_25000));
			chipBitmaps.put(50000, BitmapFactory.decodeResource(res, R.drawable.chip_50000));

			chipBitmaps.put(100000, BitmapFactory.decodeResource(res, R.drawable.chip_100000));
			chipBitmaps.put(500000, BitmapFactory.decodeResource(res, R.drawable.chip_500000));
			chipBitmaps.put(1000000, BitmapFactory.decodeResource(res, R.drawable.chip_1000000));

		}

		// Shared by every text view. Created once per activity, since onDestroy clears it.
		if (gameFont == null) {
			gameFont = Typeface.createFromAsset(getApplicationContext()
					.getAssets(), getString(R.string.game_font));
		}

		if (paint == null) {
			paint = new Paint();
		}

		// The layout has to exist before the views are looked up and the runnable is posted.
		setContentView(R.layout.baccarat);

		// post runs the GameRunnable later on the UI thread, after onCreate returns.
		View gameView = findViewById(R.id.deal_button);
		gameView.post(new GameRunnable(this));

		MainMenu.showAds(this, settings);
		MainMenu.endAnalyticsSession(settings);

	}

	/**
	 * Item ids 0, 1 and 2 match the cases in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(Menu.NONE, 0, Menu.NONE, "History");
		menu.add(Menu.NONE, 1, Menu.NONE, "Music On/Off");
		menu.add(Menu.NONE, 2, Menu.NONE, "Small/Large Chips");

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Detaches listeners and drawable callbacks, dismisses every popup, recycles the stack bitmaps
	 * and sets the static state to null. A later onCreate must rebuild all of it. The views are
	 * cleaned before the statics they use are cleared.
	 */
	@Override
	public void onDestroy() {

		// Requests a collection before and after the release.
		System.gc();

		LinearLayout root = (LinearLayout) findViewById(R.id.table);
		root.setOnTouchListener(null);
		if (root.getBackground() != null) {
			root.getBackground().setCallback(null);
			root.setBackgroundResource(0);
		}

		LinearLayout status = (LinearLayout) findViewById(R.id.status_bar);
		if (status.getBackground() != null) {
			status.getBackground().setCallback(null);
			status.setBackgroundResource(0);
		}

		TextView textView;
		textView = (TextView) findViewById(R.id.status_balance);
		textView.setText(null);
		textView.setTypeface(null);
		textView = (TextView) findViewById(R.id.status_action);
		textView.setText(null);
		textView.setTypeface(null);
		textView = (TextView) findViewById(R.id.status_amount);
		textView.setText(null);
		textView.setTypeface(null);
		ImageView imageView = (ImageView) findViewById(R.id.history_icon);
		imageView.setOnClickListener(null);
		if (imageView.getDrawable() != null) {
			imageView.getDrawable().setCallback(null);
			imageView.setImageResource(0);
		}

		// All six card popups are released, including any third cards that were never dealt.
		for (int i = 0; i < 6; i++) {
			if (cardViews[i].popup.getContentView().getBackground() != null) {
				cardViews[i].popup.getContentView().getBackground()
						.setCallback(null);
				cardViews[i].popup.getContentView().setBackgroundResource(0);
			}
			imageView = (ImageView) cardViews[i].popup.getContentView()
					.findViewById(R.id.card_suit_small);
			if (imageView.getDrawable() != null) {
				imageView.getDrawable().setCallback(null);
				imageView.setImageResource(0);
			}
			imageView = (ImageView) cardViews[i].popup.getContentView()
					.findViewById(R.id.card_suit_large);
			if (imageView.getDrawable() != null) {
				imageView.getDrawable().setCallback(null);
				imageView.setImageResource(0);
			}
			textView = (TextView) cardViews[i].popup.getContentView()
					.findViewById(R.id.card_number);
			textView.setText(null);
			textView.setTypeface(null);
			textView = (TextView) cardViews[i].popup.getContentView()
					.findViewById(R.id.card_number_0);
			textView.setText(null);
			textView.setTypeface(null);
			textView = (TextView) cardViews[i].popup.getContentView()
					.findViewById(R.id.card_number_1);
			textView.setText(null);
			textView.setTypeface(null);
			// A popup is dismissed before its reference is dropped.
			cardViews[i].popup.dismiss();
			cardViews[i] = null;
		}

		cardViews = null;

		LinearLayout totalBack;
		totalBack = (LinearLayout) findViewById(R.id.total_banker_background);
		if (totalBack.getBackground() != null) {
			totalBack.getBackground().setCallback(null);
			totalBack.setBackgroundResource(0);
		}
		totalBack = (LinearLayout) findViewById(R.id.total_player_background);
		if (totalBack.getBackground() != null) {
			totalBack.getBackground().setCallback(null);
			totalBack.setBackgroundResource(0);
		}

		imageView = (ImageView) findViewById(R.id.label_banker);
		if (imageView.getDrawable() != null) {
			imageView.getDrawable().setCallback(null);
			imageView.setImageResource(0);
		}
		imageView = (ImageView) findViewById(R.id.label_player);
		if (imageView.getDrawable() != null) {
			imageView.getDrawable().setCallback(null);
			imageView.setImageResource(0);
		}

		textView = (TextView) findViewById(R.id.total_banker);
		textView.setText(null);
		textView.setTypeface(null);
		textView = (TextView) findViewById(R.id.total_player);
		textView.setText(null);
		textView.setTypeface(null);

		for (int i = 0; i < 3; i++) {
			textView = (TextView) markerViews[i].popup.getContentView()
					.findViewById(R.id.marker);
			textView.setText(null);
			textView.setTypeface(null);
			markerViews[i].popup.dismiss();
			markerViews[i] = null;
		}

		markerViews = null;

		for (int i = 0; i < 3; i++) {
			imageView = (ImageView) resultViews[i].popup.getContentView();
			if (imageView.getDrawable() != null) {
				imageView.getDrawable().setCallback(null);
				imageView.setImageResource(0);
			}
			resultViews[i].popup.dismiss();
			resultViews[i] = null;
		}

		resultViews = null;

		for (int i = 0; i < 6; i++) {
			imageView = (ImageView) stackViews[i].popup.getContentView();
			if (imageView.getDrawable() != null) {
				imageView.getDrawable().setCallback(null);
				imageView.setImageBitmap(null);
			}
			stackViews[i].popup.dismiss();
			stackViews[i] = null;
		}

		stackViews = null;

		// The stack bitmaps were created here and are recycled directly, not just dereferenced.
		for (int i = 0; i < 6; i++) {
			if (stackBitmaps[i] != null)
				stackBitmaps[i].recycle();
			stackBitmaps[i] = null;
		}

		stackBitmaps = null;

		// The dragged-chip popup is released like the others and then set to null.
		imageView = (ImageView) chipPopup.getContentView();
		if (imageView.getDrawable() != null) {
			imageView.getDrawable().setCallback(null);
			imageView.setImageBitmap(null);
		}
		chipPopup.dismiss();
		chipPopup = null;

		imageView = (ImageView) findViewById(R.id.chip_position_0);
		if (imageView.getDrawable() != null) {
			imageView.getDrawable().setCallback(null);
			imageView.setImageBitmap(null);
		}
		imageView.setOnTouchListener(null);
		imageView = (ImageView) findViewById(R.id.chip_position_1);
		if (imageView.getDrawable() != null) {
			imageView.getDrawable().setCallback(null);
			imageView.setImageBitmap(null);
		}
		imageView.setOnTouchListener(null);
		imageView = (ImageView) findViewById(R.id.chip_position_2);
		if (imageView.getDrawable() != null) {
			imageView.getDrawable().setCallback(null);
			imageView.setImageBitmap(null);
		}
		imageView.setOnTouchListener(null);
		imageView = (ImageView) findViewById(R.id.chip_position_3);
		if (imageView.getDrawable() != null) {
			imageView.getDrawable().setCallback(null);
			imageView.setImageBitmap(null);
		}
		imageView.setOnTouchListener(null);
		imageView = (ImageView) findViewById(R.id.chip_position_4);
		if (imageView.getDrawable() != null) {
			imageView.getDrawable().setCallback(null);
			imageView.setImageBitmap(null);
		}
		imageView.setOnTouchListener(null);

		// Each entry is removed before the map itself is dropped, so the next onCreate decodes
		// fresh bitmaps.
		if (chipBitmaps != null) {
			chipBitmaps.remove(0);
			chipBitmaps.remove(1);
			chipBitmaps.remove(5);
			chipBitmaps.remove(20);
			chipBitmaps.remove(100);
			chipBitmaps.remove(500);
			chipBitmaps.remove(1000);
			chipBitmaps.remove(5000);
			chipBitmaps.remove(10000);
			chipBitmaps.remove(25000);
			chipBitmaps.remove(50000);
			chipBitmaps.remove(100000);
			chipBitmaps.remove(500000);
			chipBitmaps.remove(1000000);
		}

		chipBitmaps = null;

		imageView = (ImageView) findViewById(R.id.chips_button);
		if (imageView.getDrawable() != null) {
			imageView.getDrawable().setCallback(null);
			imageView.setImageResource(0);
		}
		imageView.setOnClickListener(null);

		imageView = (ImageView) findViewById(R.id.clear_button);
		if (imageView.getDrawable() != null) {
			imageView.getDrawable().setCallback(null);
			imageView.setImageResource(0);
		}
		imageView.setOnClickListener(null);

		imageView = (ImageView) findViewById(R.id.deal_button);
		if (imageView.getDrawable() != null) {
			imageView.getDrawable().setCallback(null);
			imageView.setImageResource(0);
		}
		imageView.setOnClickListener(null);

		// Assumes each card array has at least three slots, as used by the third-card views.
		for (int i = 0; i < 3; i++) {
			if (gameState.playerCards != null)
				gameState.playerCards[i] = null;
			if (gameState.bankerCards != null)
				gameState.bankerCards[i] = null;
		}

		gameState.playerCards = null;
		gameState.bankerCards = null;
		gameState.playerTotals = null;
		gameState.bankerTotals = null;

		gameState = null;

		if (historyDialog != null) {
			historyDialog.cancel();
			historyDialog = null;
		}

		// Cleared so the next onCreate loads the font again.
		gameFont = null;

		paint = null;

		bets = null;
		lastBets = null;

		actionText = null;
		settings = null;
		stats = null;
		awards = null;

		soundManager = null;

		// Reset so a new activity does not start suspended.
		suspended = false;
		MainMenu.destroyAds(this);

		System.gc();

		super.onDestroy();
	}

	/**
	 * Records the back key so onPause can keep the music playing while leaving the game.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK)
			backPressed = true;

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles the three menu items. History opens only when no other dialog is open, music toggles
	 * the "music" setting between "on" and "off", and the chip item switches chip sets. It returns
	 * true for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		String on = "on";
		String off = "off";

		switch (item.getItemId()) {
		case 0:
			// Both flags are set, which blocks the award popup while history is open.
			if (!historyOpen && !dialogOpen) {
				historyOpen = true;
				dialogOpen = true;
				historyDialog = new HistoryDialog(this);
				historyDialog.show();
			}
			break;
		case 1:

			// The setting is changed and saved under the lock shared with other settings writes.
			synchronized (lock) {

				// Any value other than "on", in any letter case, is switched to "on".
				String toggle = settings.getProperty("music").equalsIgnoreCase(
						on) ? off : on;

				settings.setProperty("music", toggle);
				MainMenu.saveSettings(lock, getApplicationContext(), settings);

				if (toggle.equalsIgnoreCase(off))
					SoundManager.pauseMusic();
				else
					SoundManager.playMusic(settings);

			}

			break;
		case 2:

			toggleChipSize();

			break;
		}

		return true;
	}

	/**
	 * Stops any animation on the deal and clear buttons, then saves the round. suspended is set
	 * only when animating is true and one of those animations had not ended. The music is paused
	 * unless the pause came from the back key.
	 */
	@Override
	public void onPause() {
		ImageView dealButton = (ImageView) findViewById(R.id.deal_button);
		// Checked before clearAnimation, which removes the animation these tests read.
		if (animating && dealButton.getAnimation() != null
				&& !dealButton.getAnimation().hasEnded()) {
			suspended = true;
		}
		dealButton.clearAnimation();
		ImageView clearButton = (ImageView) findViewById(R.id.clear_button);
		if (animating && clearButton.getAnimation() != null
				&& !clearButton.getAnimation().hasEnded()) {
			suspended = true;
		}
		clearButton.clearAnimation();
		// Saves after the animations are cleared, with the state as it stands at that moment.
		saveState();
		System.gc();
		// backPressed is reset in onResume.
		if (!backPressed)
			SoundManager.pauseMusic();
		super.onPause();
	}

	/**
	 * Reloads the settings and resumes the music. If onPause cut an animation short, it rebuilds
	 * the table from the saved state.
	 */
	@Override
	public void onResume() {
		settings = MainMenu.loadSettings(lock, getApplicationContext());
		soundManager = SoundManager.getInstance(getApplicationContext());
		backPressed = false;
		SoundManager.playMusic(settings);
		System.gc();
		super.onResume();
		// super.onResume runs first, then the table is redrawn.
		if (suspended) {
			// refreshTable takes the stakes off the balance saved by onPause, which includes them
			balance = (Long) stats.get("balance");
			refreshTable();
		}
	}
	
	/**
	 * Starts the analytics session once the activity is visible.
	 */
	@Override
	public void onStart() {
		super.onStart();
		MainMenu.startAnalyticsSession(this, settings);
	}
	
	/**
	 * Calls the MainMenu analytics hook before the activity stops.
	 */
	@Override
	public void onStop() {
		MainMenu.openAnalyticsSession(this, settings);
		super.onStop();
	}

}
