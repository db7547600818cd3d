// Stand-in for the ad library's banner view: an empty view. No ad service is reached or rebuilt
// here; it only lets the screens that show ads run.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	// Would request an ad; the stand-in shows none
	public void loadAd(AdRequest request) {
	}

	// Would destroy the banner
	public void a() {
	}
}
