package com.ixsanor.baccarat;

import java.io.Serializable;

/*
 * Result of one round, shown as a bead in the history
 */
public final class Bead implements Serializable {
	
	// Scores of Player and Banker
	public int playerScore;
	/**
	 * Equal scores mark a tie; otherwise the higher side won.
	 */
	public int bankerScore;
	
	// Pairs of Player and Banker
	public boolean playerPair;
	/**
	 * Set independently; both sides may have a pair.
	 */
	public boolean bankerPair;
	
}
