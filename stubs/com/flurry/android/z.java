// Stand-in for the analytics library's session and event calls: nothing is sent, as no
// analytics service is reached or rebuilt here.
package com.flurry.android;

import android.content.Context;

public final class z {

	// Starts a session with an API key
	public static void a(Context context, String key) {
	}

	// Reports the activity
	public static void a(Context context) {
	}

	// Ends a session
	public static void a() {
	}

	// Logs an event
	public static void a(String event) {
	}
}
