package com.ixsanor.baccarat;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

final class EmailResultHandler extends Handler
{
	private ShareClickListener state;
	
	EmailResultHandler(ShareClickListener state)
	{
		this.state = state;
	}
	
	public final void handleMessage(Message result)
	{
		// Message 0 means sent. Chips are credited only the first time a given address receives an
		// email.
		if (result.what == 0)
		{
			SoundManager.playSound(11, state.menu.getContext().getApplicationContext(), ShareMenu.settings);
			String message = state.menu.getContext().getApplicationContext().getString(R.string.share_send_success_text);
			// Do not add chips if the email was already used
			if (ShareMenu.containsEmail(state.menu.texts[4], ShareMenu.sentEmails) == true)
			{
				message += state.menu.getContext().getApplicationContext().getString(R.string.share_send_success_no_chips);
			}
			else 
			{
				message += state.menu.getContext().getApplicationContext().getString(R.string.share_send_success_chips);
				// Add chips
				synchronized (ShareMenu.lock)
				{
					if (ShareMenu.statistics != null)
					{
						// The balance is stored in hundredths. For example, a share_friend_chips
						// value of 50 adds 5000.
						ShareMenu.statistics.put("balance", (Long)ShareMenu.statistics.get("balance") + Integer.parseInt(state.menu.getContext().getApplicationContext().getString(R.string.share_friend_chips)) * 100L);
						MainMenu.saveStatistics(ShareMenu.lock, state.menu.getContext().getApplicationContext(), ShareMenu.statistics);
					}
					if (ShareMenu.sentEmails != null)
					{
						// Add to the list
						ShareMenu.sentEmails.add(state.menu.texts[4]);
						MainMenu.saveEmails(ShareMenu.lock, state.menu.getContext().getApplicationContext(), ShareMenu.sentEmails);
					}
				}
			}
			
			state.menu.setTitleRes(R.string.share_send_success_title);
			state.menu.setContentText(message);
			MainMenu.logAnalyticsEvent("emailed", ShareMenu.settings);
		}
		// Message 1 means failed. Any other code skips both branches but still hides the loading
		// indicator below.
		if (result.what == 1)
		{
			SoundManager.playSound(7, state.menu.getContext().getApplicationContext(), ShareMenu.settings);
			state.menu.setTitleRes(R.string.share_send_fail_title);
			GamePopup.showShareFailedText(state.menu);
		}
		
		// Hide the loading indicator
		GamePopup popup = state.menu;
		ImageView loading = (ImageView)popup.findViewById(R.id.popup_loading);
		loading.clearAnimation();
		loading.setAnimation(null);
		loading.setVisibility(View.GONE);
		// Cancel is allowed once the send has finished.
		popup.setCancelable(true);
		GamePopup.showOkButtonOnly(popup);
	}
}
