package com.ixsanor.baccarat;

import android.graphics.Color;

import java.io.Serializable;

/*
 * Card class that stores suit, rank and value
 */
public final class Card implements Serializable {
	
	// Card parameters
	public char suit;
	public char rank;
	public int value;
	
	// Card suit constants
	public static char codeZero = '0';
	public static char codeOne = '1';
	public static char codeTwo = '2';
	public static char codeThree = '3';
	
	// Card constructor
	// aCode = rank char followed by suit char
	public Card(String aCode) {
		// Set suit and rank
		rank = aCode.charAt(0);
		// aCode needs at least two chars: rank first, suit second.
		suit = aCode.charAt(1);
		
		// Set value: '-' = 0, A = 1, 2-9 = 2-9, 10-K = 10
		switch (rank) {
		// "T2" gives value 10 and "72" gives 7. Any unlisted rank char must be a digit, or
		// parseInt throws NumberFormatException.
		case '-':
			value = 0;
			break;
		case 'A':
			value = 1;
			break;
		case 'T':
		case 'J':
		case 'Q':
		case 'K':
			value = 10;
			break;
		default:
			value = Integer.parseInt(Character.toString(rank));
		}
		
	}
	
	// Convert int to rank char, 0 = '-', 1 = 'A', etc.
	public static char rankToChar(int rank) {
		// Meant for 0 to 13; 2 to 9 become their digit char.
		char rankNew;
		switch (rank) {
		case 0:
			rankNew = '-';
			break;
		case 1:
			rankNew = 'A';
			break;
		case 10:
			rankNew = 'T';
			break;
		case 11:
			rankNew = 'J';
			break;
		case 12:
			rankNew = 'Q';
			break;
		case 13:
			rankNew = 'K';
			break;
		default:
			rankNew = Integer.toString(rank).charAt(0);
		}
		
		return rankNew;
	}

	// Convert rank char to rank string (e.g. A)
	public static String rankToString(char aRank) {
		// Only 'T' widens, to "10"; every other rank stays one char.
		String rankNew;
		switch (aRank) {
		case '-':
			rankNew = "-";
			break;
		case 'T':
			rankNew = "10";
			break;
		default:
			rankNew = Character.toString(aRank);
		}
		
		return rankNew;
	}
	
	// Give the color based on the suit code
	public static int colorOf(char aCode) {
		// Suit codes 0 and 3 give black and codes 1 and 2 the red tone. Any other code falls
		// through to white.
		int suitColor;
		if (aCode == codeZero || aCode == codeThree) suitColor = Color.BLACK;
		else if (aCode == codeOne || aCode == codeTwo) suitColor = 0xff992029;
		else suitColor = Color.WHITE;
		
		return suitColor;
	}
	
}
