/*
 * Wraps a PopupWindow that holds an inflated layout, with every size and position scaled from the
 * 480x800 design through Baccarat.scaleDimen. setPosition shows the popup the first time and moves
 * it afterwards. show and hide only change the visibility of its content, while reset dismisses
 * the window so that the next placement shows it again.
 */
package com.ixsanor.baccarat;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/*
 * A piece of the table (card, chip stack, bet marker or result badge) drawn as a popup that moves
 * over the table
 */
public final class LegendPopup {
	
	public PopupWindow popup;
	private final View anchor;
	
	/**
	 * width is laid out for a 480-pixel-wide screen and height for an 800-pixel-high one, like
	 * chipPopup.
	 */
	public LegendPopup(Activity activity, int layout, int width, int height) {
		View content = ((LayoutInflater) activity.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, null);
		// The second argument of scaleDimen picks the axis: 0 for widths and x, 1 for heights and
		// y, as every call in this class pairs them.
		popup = new PopupWindow(content, Baccarat.scaleDimen(width, 0), Baccarat.scaleDimen(height, 1));
		// Not touchable, so the popup does not receive touches itself; with clipping off it can
		// lie partly outside the screen while it slides.
		popup.setTouchable(false);
		popup.setClippingEnabled(false);
		anchor = activity.getWindow().getDecorView();
	}
	
	/**
	 * Places the popup at (x, y) of the 480x800 layout. The first placement shows it.
	 */
	public final void setPosition(int x, int y) {
		int scaledX = Baccarat.scaleDimen(x, 0);
		int scaledY = Baccarat.scaleDimen(y, 1);
		// The -1 sizes passed to update keep the popup's current width and height.
		if (popup.isShowing())
			popup.update(scaledX, scaledY, -1, -1);
		else
			popup.showAtLocation(anchor, Gravity.NO_GRAVITY, scaledX, scaledY);
	}
	
	// One animation frame
	public final void moveTo(int x, int y) {
		setPosition(x, y);
	}
	
	public final void show() {
		// show and hide leave the window and its place as they are; only reset removes the window.
		popup.getContentView().setVisibility(View.VISIBLE);
	}
	
	public final void hide() {
		popup.getContentView().setVisibility(View.INVISIBLE);
	}
	
	// Takes the popup off the screen until its next placement
	public final void reset() {
		popup.dismiss();
	}
	
}
