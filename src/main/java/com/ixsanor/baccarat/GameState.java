/*
 * Deals a random punto banco hand and holds its result for the table. deal fills the card and
 * total arrays, uses countCards for the running totals and bankerDraws for the banker's third
 * card, and then sets the naturals and final scores. All results sit in public fields that are
 * read after deal returns, and the class is serializable so a dealt hand can be stored and shown
 * again.
 */
package com.ixsanor.baccarat;

import java.io.Serializable;
import java.util.Random;

/*
 * One hand of punto banco: the cards of both sides, their running totals and the third-card rules
 */
public final class GameState implements Serializable {
	
	/**
	 * One generator serves every hand, and each card is drawn independently, so the same card can
	 * come up more than once in a hand.
	 */
	private static final Random random = new Random();
	
	// Cards of Player and Banker, null until the first deal
	public Card[] playerCards;
	public Card[] bankerCards;
	// Number of cards dealt to each side, 2 or 3
	public int playerCount;
	public int bankerCount;
	// Total after each card, counted modulo 10
	public int[] playerTotals;
	public int[] bankerTotals;
	// Final totals
	public int playerScore;
	public int bankerScore;
	// A two-card total of 8 or 9
	public boolean playerNatural;
	public boolean bankerNatural;
	
	// Deals a new hand: two cards each, Player first, then the third-card rules
	public void deal() {
		// The arrays are created fresh on each deal with room for three cards; a slot that is not
		// dealt stays null and its total stays 0.
		playerCards = new Card[3];
		bankerCards = new Card[3];
		playerTotals = new int[3];
		bankerTotals = new int[3];
		
		playerCards[0] = randomCard();
		bankerCards[0] = randomCard();
		playerCards[1] = randomCard();
		bankerCards[1] = randomCard();
		playerCount = 2;
		bankerCount = 2;
		
		int player = countCards(playerCards, playerTotals, 2);
		int banker = countCards(bankerCards, bankerTotals, 2);
		playerNatural = player >= 8;
		bankerNatural = banker >= 8;
		
		// A natural on either side: both stand
		if (!playerNatural && !bankerNatural) {
			Card playerThird = null;
			// Player draws on 0 to 5 and stands on 6 or 7. For example, 2 and 3 make 5, so a third
			// card is drawn, and an 8 gives the totals 2, 5, 3.
			if (player <= 5) {
				playerThird = randomCard();
				playerCards[2] = playerThird;
				playerCount = 3;
				player = countCards(playerCards, playerTotals, 3);
			}
			// playerThird stays null when Player stood, which bankerDraws reads as the plain 0 to
			// 5 rule. In the example above, Banker on 3 facing Player's 8 stands.
			if (bankerDraws(banker, playerThird)) {
				bankerCards[2] = randomCard();
				bankerCount = 3;
				banker = countCards(bankerCards, bankerTotals, 3);
			}
		}
		
		playerScore = player;
		bankerScore = banker;
	}
	
	/**
	 * Banker's rule: without a player third card the banker draws on 0-5. Otherwise it draws on
	 * 0-2, on 3 unless the card is an 8, on 4 for 2-7, on 5 for 4-7, on 6 for 6-7, and stands on
	 * 7.
	 */
	static boolean bankerDraws(int banker, Card playerThird) {
		if (playerThird == null)
			return banker <= 5;
		// Brings the card's value into 0 to 9 for the table below, so a value of 10 counts as 0.
		int third = playerThird.value % 10;
		switch (banker) {
		case 0:
		case 1:
		case 2:
			return true;
		case 3:
			return third != 8;
		case 4:
			return third >= 2 && third <= 7;
		case 5:
			return third >= 4 && third <= 7;
		case 6:
			return third == 6 || third == 7;
		// Reached on 7 and on any total outside 0 to 6; deal never passes 8 or 9, because a
		// natural skips all drawing.
		default:
			return false;
		}
	}
	
	// Fills totals with the running total of the first count cards and returns the last one
	private static int countCards(Card[] cards, int[] totals, int count) {
		int total = 0;
		for (int i = 0; i < count; i++) {
			// Taking the remainder after each card keeps every running total within 0 to 9. A
			// later call with a larger count rewrites the earlier totals with the same values.
			total = (total + cards[i].value) % 10;
			totals[i] = total;
		}
		return total;
	}
	
	private static Card randomCard() {
		// The rank, 1 to 13, goes through Card.rankToChar, and the suit is a digit from 0 to 3
		// placed after it.
		char rank = Card.rankToChar(1 + random.nextInt(13));
		char suit = (char) ('0' + random.nextInt(4));
		return new Card("" + rank + suit);
	}
	
}
