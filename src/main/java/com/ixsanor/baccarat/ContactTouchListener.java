/*
 * Touch handler for a contact row in ShareMenu: on ACTION_UP it checks the sender name and the
 * row's e-mail address and opens exactly one GamePopup, a name error, an address error or a send
 * confirmation. ShareMenu.dialogShown gates this, so taps while it is set do nothing; nothing in
 * this class clears it. On confirmation a changed sender name is saved to settings, and the text
 * says whether chips will be given, by whether the address is already in ShareMenu.sentEmails.
 */
package com.ixsanor.baccarat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

final class ContactTouchListener implements View.OnTouchListener
{
	private ShareMenu menu;
	
	// Constructor
	ContactTouchListener(ShareMenu menu)
	{
		this.menu = menu;
	}
	
	// Called on-touch of a contact entry
	public final boolean onTouch(View v, MotionEvent event)
	{
		LinearLayout layout = (LinearLayout)v;
		menu.checkInForeground(layout, event);
		final int action = event.getAction();
		switch(action)
		{
		case MotionEvent.ACTION_UP:
			final String displayName = ((TextView)layout.findViewById(R.id.contact_display_name)).getText().toString();
			String recipientEmail = ((TextView)layout.findViewById(R.id.contact_email)).getText().toString();
			final String senderName = ((EditText)menu.findViewById(R.id.share_name_from)).getText().toString();
			// Check name and email
			if (!ShareMenu.dialogShown)
			{
				// Set before any popup is built, so one tap yields one popup and later taps are
				// ignored until the flag is reset.
				ShareMenu.dialogShown = true;
				boolean validName = false;
				String trimmedName = senderName.trim();
				// Length is taken after trimming: "  Al " becomes "Al" (2) and fails, "Ann"
				// passes.
				if (trimmedName.length() >= 3)
				{
					// Check for sufficient name length and a properly-formatted e-mail address
					validName = true;
				}
				Pattern pattern = Pattern.compile("([\\w-]+(?:\\.[\\w-]+)*@(?:[\\w-]+\\.)+\\w{2,7})\\b", Pattern.CASE_INSENSITIVE);
				boolean validEmail = pattern.matcher(recipientEmail).matches();
				
				// Validate name and email
				if (!validName)
				{
					// Alert about the sender name
					final String title = menu.getString(R.string.share_error_from_title);
					final String message = menu.getString(R.string.share_error_from);
					SoundManager.playSound(9, menu.getApplicationContext(), ShareMenu.settings);
					ShareMenu.dialog = new GamePopup(menu, GamePopup.POPUP_SHARE_RESULT, 3, new String[] {title, message});
					ShareMenu.dialog.show();
				}
				else if (!validEmail)
				{
					// Alert about the email
					final String title = menu.getString(R.string.share_error_to_title);
					final String message = menu.getString(R.string.share_error_to);
					SoundManager.playSound(9, menu.getApplicationContext(), ShareMenu.settings);
					ShareMenu.dialog = new GamePopup(menu, GamePopup.POPUP_SHARE_RESULT, 3, new String[] {title, message});
					ShareMenu.dialog.show();
				}
				else if (validEmail)
				{
					// Alert to send email
					final String title = menu.getString(R.string.share_confirm_title);
					String message = menu.getString(R.string.share_confirm_text).replace("{EMAIL}", !displayName.equalsIgnoreCase(recipientEmail) ? displayName + " (" + recipientEmail + ")" : displayName);
					// Compared ignoring case, so a name that differs only in case is not saved;
					// settings must already hold nameFrom.
					if (!ShareMenu.settings.getProperty("nameFrom").equalsIgnoreCase(trimmedName))
					{
						// Update property and save
						ShareMenu.settings.setProperty("nameFrom", trimmedName);
						MainMenu.saveSettings(ShareMenu.lock, menu.getApplicationContext(), ShareMenu.settings);
					}
					// Chooses the chips wording only; the reward itself is granted in
					// EmailResultHandler after a successful send.
					if (!ShareMenu.containsEmail(recipientEmail, ShareMenu.sentEmails))
					{
						message += menu.getString(R.string.share_confirm_chips);
					}
					else
					{
						message += menu.getString(R.string.share_confirm_no_chips);
					}
					SoundManager.playSound(9, menu.getApplicationContext(), ShareMenu.settings);
					// texts[2], [3] and [4] hold the trimmed sender name, display name and
					// address; EmailSendThread reads all three and EmailResultHandler reads
					// texts[4].
					ShareMenu.dialog = new GamePopup(menu, GamePopup.POPUP_SHARE_CONFIRM, 3, new String[] {title, message, trimmedName, displayName, recipientEmail});
					ShareMenu.dialog.show();
				}
			}
			break;
		default:
			// Do nothing
		}
		
		return true;
	}
}
