package com.ixsanor.baccarat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RatingYesListener implements View.OnClickListener
{

	private GamePopup popup;
	private final Context context;
	
	RatingYesListener(GamePopup popup, Context context)
	{
		
		this.popup = popup;
		this.context = context;
		
	}
	
	public final void onClick(View view)
	{
		
		// play button click sound
		SoundManager.playSound
		(
			8,
			popup.getContext().getApplicationContext(),
			MainMenu.settings
		);
		
		// open app page in google play
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixsanor.bac"));
		// Needed because the activity is started through the application context, not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// cancel() runs the popup's cancel listener before the store page opens.
		popup.cancel();
		context.getApplicationContext().startActivity(intent);
		
		// record analytics
		MainMenu.logAnalyticsEvent("ratingsYes", MainMenu.settings);
		
	}
	
}
