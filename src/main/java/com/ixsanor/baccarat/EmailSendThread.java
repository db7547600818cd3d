/*
 * Background thread that waits 2 s, posts popup.texts[2], [3] and [4] as name_from, name_to and
 * email_to to the mailer URL, and reports to the popup's handler with 0 when the reply starts with
 * "GG_OK" and 1 otherwise. The blocking request stays off the thread that owns the handler.
 */
package com.ixsanor.baccarat;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class EmailSendThread extends Thread
{
	private ShareClickListener listener;
	
	EmailSendThread(ShareClickListener listener)
	{
		this.listener = listener;
	}
	
	@SuppressWarnings("unchecked")
	public final void run()
	{
		try
		{
			// An interrupt only cuts the wait short; the send still goes ahead.
			sleep(2000);
		}
		catch (Exception e)
		{
			// Do nothing
		}
		
		String nameFrom = listener.popup.texts[2];
		String nameTo = listener.popup.texts[3];
		String emailTo = listener.popup.texts[4];
		
		// Create the form data
		ArrayList nameValuePairs = new ArrayList();
    	nameValuePairs.add(new BasicNameValuePair("name_from", nameFrom));
    	nameValuePairs.add(new BasicNameValuePair("name_to", nameTo));
    	nameValuePairs.add(new BasicNameValuePair("email_to", emailTo));
		// The URL comes from the baccarat.mailer system property, falling back to the built-in
		// default.
		String result = EmailSender.postForm(System.getProperty("baccarat.mailer", "https://www.share-mailer.example/bac_emailer.php"), nameValuePairs);
		// postForm reports errors as "REQUEST FAILED" or "RESPONSE FAILED", which fail the prefix
		// test and so send 1.
		if (result == null || !result.startsWith("GG_OK"))
		{
			listener.popup.handler.sendEmptyMessage(1);
		}
		else
		{
			listener.popup.handler.sendEmptyMessage(0);
		}
	}
}
