/*
 * Touch handler for a recipient's remove button in ShareMenu. Every event goes to
 * checkInForeground and is consumed, but only ACTION_UP acts: with clearOnly the top recipient
 * field is emptied and entry 0 cleared; otherwise the row is unhighlighted, taken out of its
 * container and its entry at index cleared.
 */
package com.ixsanor.baccarat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

final class ContactRemoveTouchListener implements View.OnTouchListener
{
	private ShareMenu menu;
	/**
	 * True for the top recipient field, which is kept and emptied instead of removed.
	 */
	private final boolean clearOnly;
	private final LinearLayout container;
	private final int index;
	
	// Constructor
	ContactRemoveTouchListener(ShareMenu menu, boolean clearOnly, LinearLayout container, int index)
	{
		this.menu = menu;
		this.clearOnly = clearOnly;
		this.container = container;
		this.index = index;
	}
	
	// Called on-touch of a remove button
	public final boolean onTouch(View v, MotionEvent event)
	{
		LinearLayout layout = (LinearLayout)v;
		menu.checkInForeground(layout, event);
		final int action = event.getAction();
		switch(action)
		{
		case MotionEvent.ACTION_UP:
			SoundManager.playSound(8, menu.getApplicationContext(), ShareMenu.settings);
			// Remove email from the list
			if (clearOnly)
			{
				final EditText email = (EditText)menu.findViewById(R.id.share_name_to);
				email.setText("");
				menu.addEmail(0, "");
			}
			else
			{
				ShareMenu.cancelHighlight(layout);
				container.removeView(layout);
				menu.addEmail(index, "");
			}
			break;
		default:
			// Do nothing
		}
		
		// Returning true even for ACTION_DOWN keeps the view receiving the gesture, so the
		// ACTION_UP case above is reached.
		return true;
	}
}
