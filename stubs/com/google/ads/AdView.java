// Stand-in for the ad library's banner view: an empty view of the banner's size. No ad service is
// reached or rebuilt here; it only lets the screens that show ads run.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	private final AdSize size;

	/**
	 * The publisher ID is ignored here, while the library's AdView sends it with each ad request.
	 */
	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		this.size = size;
	}

	// Takes the banner's size, as a real banner does, not all the room it is offered
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize(Math.round(size.width * density), widthMeasureSpec),
				resolveSize(Math.round(size.height * density), heightMeasureSpec));
	}

	// Would request an ad; the stand-in shows none
	public void loadAd(AdRequest request) {
	}

	// Would destroy the banner
	public void a() {
	}
}
