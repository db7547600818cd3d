// Stand-in for the ad library's banner sizes: the one size the screens ask for.
package com.google.ads;

public class AdSize {

	public static final AdSize a = new AdSize();
}
