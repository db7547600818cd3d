/*
 * Turns EmailSendThread's outcome into popup changes: what 0 means success and 1 failure. On
 * success it plays sound 11 (award), builds the success text and, for an address not already in
 * ShareMenu.sentEmails, adds the share reward to the balance and records the address, saving both.
 * Built without a Looper, it runs messages on the thread that created it, so the popup is changed
 * there and not on the sender thread.
 */
package com.ixsanor.baccarat;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

final class EmailResultHandler extends Handler
{
	private ShareClickListener listener;
	
	EmailResultHandler(ShareClickListener listener)
	{
		this.listener = listener;
	}
	
	public final void handleMessage(Message result)
	{
		if (result.what == 0)
		{
			SoundManager.playSound(11, listener.popup.getContext().getApplicationContext(), ShareMenu.settings);
			String message = listener.popup.getContext().getApplicationContext().getString(R.string.share_send_success_text);
			// Do not add chips if the email was already used
			if (ShareMenu.containsEmail(listener.popup.texts[4], ShareMenu.sentEmails) == true)
			{
				message += listener.popup.getContext().getApplicationContext().getString(R.string.share_send_success_no_chips);
			}
			else 
			{
				message += listener.popup.getContext().getApplicationContext().getString(R.string.share_send_success_chips);
				// Add chips
				synchronized (ShareMenu.lock)
				{
					if (ShareMenu.statistics != null)
					{
						// The share_friend_chips string must be a plain integer or parseInt
						// throws; it is multiplied by 100L, so "50" adds 5000 to the stored Long
						// balance.
						ShareMenu.statistics.put("balance", (Long)ShareMenu.statistics.get("balance") + Integer.parseInt(listener.popup.getContext().getApplicationContext().getString(R.string.share_friend_chips)) * 100L);
						MainMenu.saveStatistics(ShareMenu.lock, listener.popup.getContext().getApplicationContext(), ShareMenu.statistics);
					}
					if (ShareMenu.sentEmails != null)
					{
						// Add to the list
						ShareMenu.sentEmails.add(listener.popup.texts[4]);
						MainMenu.saveEmails(ShareMenu.lock, listener.popup.getContext().getApplicationContext(), ShareMenu.sentEmails);
					}
				}
			}
			
			listener.popup.setTitleRes(R.string.share_send_success_title);
			listener.popup.setContentText(message);
			MainMenu.logAnalyticsEvent("emailed", ShareMenu.settings);
		}
		// A separate if, not else: any other what value skips both branches but still hides the
		// spinner below.
		if (result.what == 1)
		{
			SoundManager.playSound(7, listener.popup.getContext().getApplicationContext(), ShareMenu.settings);
			listener.popup.setTitleRes(R.string.share_send_fail_title);
			GamePopup.showShareFailedText(listener.popup);
		}
		
		// Hide the loading indicator
		GamePopup popup = listener.popup;
		ImageView loading = (ImageView)popup.findViewById(R.id.popup_loading);
		loading.clearAnimation();
		loading.setAnimation(null);
		loading.setVisibility(View.GONE);
		popup.setCancelable(true);
		GamePopup.showOkButtonOnly(popup);
	}
}
