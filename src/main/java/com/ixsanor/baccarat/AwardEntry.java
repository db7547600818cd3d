/*
 * A serializable record that pairs an award's array resource with its pending flag, so that lists
 * of these records can be saved and loaded again.
 */
package com.ixsanor.baccarat;

import java.io.Serializable;

/*
 * One earned award, kept in the saved awards list
 */
public final class AwardEntry implements Serializable {
	
	// Array resource of the award: title, description, icon and chip amount
	public int resId;
	/**
	 * Set once the award has been granted, that is shown in an awards popup and its chips
	 * credited.
	 */
	public boolean pending;
	
	public AwardEntry(int aResId, boolean aPending) {
		resId = aResId;
		pending = aPending;
	}
	
}
