/*
 * Blocking HTTP helper: postForm sends name/value pairs as a UTF-8 url-encoded POST with 5 s
 * connect and read timeouts and returns the reply body as one string built by readResponse.
 * Failures come back as marker strings, not exceptions.
 */
package com.ixsanor.baccarat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class EmailSender
{
	/**
	 * Lines are joined with no separator, so a body "A\nB" comes back as "AB"; a read error
	 * discards any partial text and returns "RESPONSE FAILED".
	 */
	private static String readResponse(InputStream input)
	{
		StringBuilder content = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		String line = "";
    
		try
		{
			while ((line = reader.readLine()) != null)
			{
				content.append(line);
			}
		} catch (IOException e)
		{
			return "RESPONSE FAILED";
		} finally
		{
			// Closing the reader closes the response's content stream too.
			try
			{
				reader.close();
			} catch (IOException e)
			{
			}
		}
    
		return content.toString();
	}
	
	public final static String postForm(String url, ArrayList nameValuePairs)
	{	
		// Returned unchanged when any step below throws, e.g. an unknown host or a timeout.
		String responseString = "REQUEST FAILED";
		HttpClient client = null;
		try
		{
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			BasicHttpParams httpParams = new BasicHttpParams();
			// Both limits are in milliseconds: 5000 ms to connect and 5000 ms between reads.
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			client = new DefaultHttpClient(httpParams);
			HttpResponse response = client.execute(post);
			responseString = readResponse(response.getEntity().getContent());
		}
		catch (Exception e)
		{
			// Do nothing
		}
		finally
		{
			// Each post has its own client, so its connections are closed with it.
			if (client != null)
				client.getConnectionManager().shutdown();
		}
		
		return responseString;
	}
}
