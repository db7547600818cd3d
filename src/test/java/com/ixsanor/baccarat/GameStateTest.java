/*
 * Deals 20000 hands and works out from the dealt cards alone whether each side should draw. It
 * then compares the card counts, naturals, running totals and scores with what GameState produced.
 * The banker's third-card rule is written out again here, apart from bankerDraws.
 */
package com.ixsanor.baccarat;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

// Punto banco drawing rules of GameState.deal()
public class GameStateTest {

	@Test
	public void everyDealFollowsTheThirdCardRules() {
		GameState hand = new GameState();
		Set<Integer> bankerCases = new HashSet<>();
		for (int n = 0; n < 20000; n++) {
			hand.deal();
			// The two-card totals are computed from the cards themselves, not taken from
			// GameState's stored totals.
			int player = (hand.playerCards[0].value + hand.playerCards[1].value) % 10;
			int banker = (hand.bankerCards[0].value + hand.bankerCards[1].value) % 10;
			boolean natural = player >= 8 || banker >= 8;
			boolean playerDraws = !natural && player <= 5;
			boolean bankerDraws;
			if (natural)
				bankerDraws = false;
			else if (!playerDraws)
				bankerDraws = banker <= 5;
			else {
				int third = hand.playerCards[2].value % 10;
				// A banker total of 3 meeting a third card worth 8 is recorded as 38; only totals
				// 0 to 7 reach this branch, because 8 and 9 are naturals.
				bankerCases.add(banker * 10 + third);
				bankerDraws = banker <= 2 || banker == 3 && third != 8 || banker == 4 && third >= 2 && third <= 7
						|| banker == 5 && third >= 4 && third <= 7 || banker == 6 && third >= 6 && third <= 7;
			}
			String at = "deal " + n + " player " + player + " banker " + banker;
			assertEquals(at, player >= 8, hand.playerNatural);
			assertEquals(at, banker >= 8, hand.bankerNatural);
			assertEquals(at, playerDraws ? 3 : 2, hand.playerCount);
			assertEquals(at, bankerDraws ? 3 : 2, hand.bankerCount);
			assertEquals(at, runningTotal(hand.playerCards, hand.playerTotals, hand.playerCount), hand.playerScore);
			assertEquals(at, runningTotal(hand.bankerCards, hand.bankerTotals, hand.bankerCount), hand.bankerScore);
		}
		// Banker totals 0-7 met every player third card 0-9
		assertEquals(80, bankerCases.size());
	}

	// Checks totals against the cards and returns the last one
	private static int runningTotal(Card[] cards, int[] totals, int count) {
		int total = 0;
		for (int i = 0; i < count; i++) {
			total = (total + cards[i].value) % 10;
			// Each total up to count must match; the slots after count are not checked.
			assertEquals("total after card " + i, total, totals[i]);
		}
		return total;
	}
}
