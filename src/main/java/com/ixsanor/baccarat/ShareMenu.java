/*
 * Builds the share screen. populate loads the addresses already sent to, fills in the sender's
 * name from the settings, adds row 0 for the typed recipient and then adds one row for each
 * contact address the contacts provider returns. Each row gets two touch listeners made in
 * addContactRow: one on its info part and a remove listener on the whole row. checkInForeground
 * and cancelHighlight give a row its pressed look during a touch.
 */
package com.ixsanor.baccarat;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Share with a friend: the sender's name, a typed address (row 0) and one row for each contact
 * with an e-mail address. Tapping a row asks to send the invitation; its remove control drops it.
 */
public class ShareMenu extends GenericMenu {
	
	/**
	 * Addresses already sent to; each earns the share chips once.
	 */
	public static ArrayList sentEmails;
	
	/**
	 * True if list holds address, case ignored.
	 */
	static boolean containsEmail(String address, ArrayList list)
	{
		// A linear scan that ignores case, so addresses that differ only in case count as the same
		// one; an empty list gives false. Every element must be a String for the cast to hold.
		for (int i=0; i<list.size(); i++)
		{
			if (((String)list.get(i)).equalsIgnoreCase(address))
				return true;
		}
		return false;
	}
	
	static void cancelHighlight(LinearLayout layout)
	{
		// Colour 0 is fully transparent, which removes the highlight.
		layout.setBackgroundColor(0);
	}
	
	/**
	 * Shows the row pressed while the touch stays on it.
	 */
	final void checkInForeground(LinearLayout layout, MotionEvent event)
	{
		int action = event.getAction();
		// The event's coordinates are relative to the row, so inside means within the row's own
		// width and height.
		boolean inside = event.getX() >= 0 && event.getY() >= 0
				&& event.getX() < layout.getWidth() && event.getY() < layout.getHeight();
		// An up, a cancel, or a move that leaves the row clears the highlight. The colour is the
		// pale yellow 0xFFFCB4 of the statistics values, at alpha 0x66, about 40 percent.
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && inside)
			layout.setBackgroundColor(0x66FFFCB4);
		else
			cancelHighlight(layout);
	}
	
	/**
	 * Sets the recipient of row index. The contact rows hold their own addresses, so only row 0,
	 * which follows the typed address, changes.
	 */
	final void addEmail(int index, String email)
	{
		// Any other index is ignored; row 0 shows the address both as its name and as its email.
		if (index == 0)
		{
			LinearLayout row = (LinearLayout)((LinearLayout)findViewById(R.id.share_contacts)).getChildAt(0);
			((TextView)row.findViewById(R.id.contact_display_name)).setText(email);
			((TextView)row.findViewById(R.id.contact_email)).setText(email);
		}
	}

	@Override
	public final void populate()
	{
		// setupMenu is given the screen's layout, so every findViewById below has to come after
		// this call.
		super.setupMenu(getString(R.string.menu_title_share), R.layout.share_menu);
		
		// The list is loaded under the screen's lock and replaced on every populate.
		sentEmails = MainMenu.loadEmails(lock, getApplicationContext());
		
		EditText nameFrom = (EditText)findViewById(R.id.share_name_from);
		nameFrom.setText(settings.getProperty("nameFrom"));
		
		LinearLayout contacts = (LinearLayout)findViewById(R.id.share_contacts);
		// Row 0 is added before any contact, so it always sits at index 0, and addEmail then
		// blanks both of its texts.
		addContactRow(contacts, 0);
		addEmail(0, "");
		((EditText)findViewById(R.id.share_name_to)).addTextChangedListener(new NameTextWatcher(this));
		
		// One row for each address in the device's contacts
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA },
				null, null, null);
		// A null cursor leaves the list with row 0 only.
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				// The column indexes follow the projection: 0 is the display name and 1 is the
				// address.
				String email = cursor.getString(1);
				String name = cursor.getString(0);
				// The current child count is the index the new row will take, so contact rows get
				// 1, 2 and so on.
				LinearLayout row = addContactRow(contacts, contacts.getChildCount());
				((TextView)row.findViewById(R.id.contact_display_name)).setText(name != null ? name : email);
				((TextView)row.findViewById(R.id.contact_email)).setText(email);
			}
			// The rows hold only the strings already read, so the cursor can be closed once the
			// loop ends.
			cursor.close();
		}
	}
	
	// Adds a contact row; row 0 only clears the typed address
	private LinearLayout addContactRow(LinearLayout contacts, int index)
	{
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated against contacts for its layout parameters but not attached, so the row can be
		// set up before addView adds it.
		LinearLayout row = (LinearLayout)inflater.inflate(R.layout.share_contact, contacts, false);
		TextView name = (TextView)row.findViewById(R.id.contact_display_name);
		name.setTypeface(font);
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Baccarat.scaleDimen(24,1));
		row.findViewById(R.id.contact_info).setOnTouchListener(new ContactTouchListener(this));
		// The remove listener gets the row's index and whether it is row 0 when the row is
		// created.
		row.setOnTouchListener(new ContactRemoveTouchListener(this, index == 0, contacts, index));
		contacts.addView(row);
		return row;
	}
	
}
