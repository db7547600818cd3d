package com.ixsanor.baccarat;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps recipient slot 0 in step with the share_name_to field on every edit.
 */
final class NameTextWatcher implements TextWatcher
{
	private ShareMenu menu;
	
	// Constructor
	NameTextWatcher(ShareMenu menu)
	{
		this.menu = menu;
	}
	
	// Method called after the text changes
	public final void afterTextChanged(Editable e)
	{
		// Update the first recipient entry
		final EditText name = (EditText)menu.findViewById(R.id.share_name_to);
		// Slot 0 is also emptied by ContactRemoveTouchListener when it is in clear-only mode.
		menu.addEmail(0, name.getText().toString());
	}
	
	// Unused method which is called before the text is changed
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	// Unused method which is called while the text is being changed
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
