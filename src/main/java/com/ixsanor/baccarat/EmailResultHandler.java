package com.ixsanor.baccarat;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

final class EmailResultHandler extends Handler
{
	private PopupSendListener state;
	
	EmailResultHandler(PopupSendListener state)
	{
		this.state = state;
	}
	
	public final void handleMessage(Message result)
	{
		// Message 0 means sent. Chips are credited only the first time a given address receives an
		// email.
		if (result.what == 0)
		{
			SoundManager.playSound(11, state.popup.getContext().getApplicationContext(), ShareMenu.settings);
			String message = state.popup.getContext().getApplicationContext().getString(R.string.share_send_success_text);
			// Do not add chips if the email was already used
			if (ShareMenu.containsEmail(state.popup.args[4], ShareMenu.sentEmails) == true)
			{
				message += state.popup.getContext().getApplicationContext().getString(R.string.share_send_success_no_chips);
			}
			else 
			{
				message += state.popup.getContext().getApplicationContext().getString(R.string.share_send_success_chips);
				// Add chips
				synchronized (ShareMenu.fileLock)
				{
					if (ShareMenu.statistics != null)
					{
						// The balance is stored in hundredths. For example, a share_friend_chips
						// value of 50 adds 5000.
						ShareMenu.statistics.put("balance", (Long)ShareMenu.statistics.get("balance") + Integer.parseInt(state.popup.getContext().getApplicationContext().getString(R.string.share_friend_chips)) * 100L);
						MainMenu.saveStatistics(ShareMenu.fileLock, state.popup.getContext().getApplicationContext(), ShareMenu.statistics);
					}
					if (ShareMenu.sentEmails != null)
					{
						// Add to the list
						ShareMenu.sentEmails.add(state.popup.args[4]);
						MainMenu.saveEmails(ShareMenu.fileLock, state.popup.getContext().getApplicationContext(), ShareMenu.sentEmails);
					}
				}
			}
			
			state.popup.setPopupTitle(R.string.share_send_success_title);
			state.popup.setPopupMessage(message);
			MainMenu.logAnalyticsEvent("emailed", ShareMenu.settings);
		}
		// Message 1 means failed. Any other code skips both branches but still hides the loading
		// indicator below.
		if (result.what == 1)
		{
			SoundManager.playSound(7, state.popup.getContext().getApplicationContext(), ShareMenu.settings);
			state.popup.setPopupTitle(R.string.share_send_fail_title);
			state.popup.setSendFailedMessage();
		}
		
		// Hide the loading indicator
		GamePopup popup = state.popup;
		ImageView loading = (ImageView)popup.findViewById(R.id.popup_loading);
		loading.clearAnimation();
		loading.setAnimation(null);
		loading.setVisibility(View.GONE);
		// Cancel is allowed once the send has finished.
		popup.setCancelable(true);
		popup.onSendFinished();
	}
}
