// Stand-in for the ad library's banner sizes: the one size the screens ask for, a standard
// 320 x 50 dp banner.
package com.google.ads;

public class AdSize {

	public static final AdSize a = new AdSize(320, 50);

	// Size in dp
	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
