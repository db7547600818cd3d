/*
 * Runs the app on the desktop. main hands its arguments to the start test through a system
 * property and runs that test under JUnit with Robolectric. start builds the launcher menu, prints
 * its texts and then, for each argument, clicks the first clickable view whose text matches. It
 * takes the intent that click started, builds that screen with classOf and prints it. setUpHost is
 * shared with DealTest and MenuTest, which call it before every test.
 */
package com.ixsanor.baccarat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

/**
 * Starts the program under Robolectric, its host here: the manifest's launcher activity MainMenu
 * is created and resumed with the real classes, and the texts the screen shows are printed. Each
 * argument names a main menu item (Play, Awards, Statistics, Settings, Help, Chips) that is then
 * tapped; the screen it opens is printed too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		// The run happens in Robolectric's own class loader, so the arguments travel as a property
		System.setProperty("baccarat.start", String.join(",", args));
		// JUnitCore runs start through RobolectricTestRunner, and failures are collected in the
		// result rather than thrown here.
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		// The exit status is 0 only when the test passed, so a failed run can be told apart from
		// the outside.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Host setup: Robolectric's clock starts at the epoch, so it is set to the machine's wall
	 * clock, as a device's is. Robolectric's media player plays only media it was told about. The
	 * track is given ten minutes, as each loop of a looping track doubles the player's pending
	 * events.
	 */
	static void setUpHost() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ixsanor.baccarat/" + R.raw.music),
				new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	// Texts of the visible text views, in layout order
	static ArrayList<String> texts(View view, ArrayList<String> out) {
		// A hidden or gone view is skipped together with all of its children, so nothing from an
		// invisible part of the screen is printed.
		if (view.getVisibility() != View.VISIBLE)
			return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		// Children are visited depth-first in index order, which is the layout order the printed
		// list follows.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
		return out;
	}

	private static void print(Activity activity) {
		// Runs the work queued on the main looper first, so layout and posted updates have reached
		// the views before their texts are read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName());
		// A text with several lines keeps every line indented under the screen's heading.
		for (String text : texts(activity.getWindow().getDecorView(), new ArrayList<String>()))
			System.out.println("  " + text.replace("\n", "\n  "));
	}

	@Test
	public void start() {
		setUpHost();
		// setup() takes the activity through create, start and resume, as a launch would.
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		print(menu);
		String wanted = System.getProperty("baccarat.start", "");
		// An empty property must give no items, because splitting an empty string gives one empty
		// item that would be reported as a missing menu item.
		for (String item : wanted.isEmpty() ? new String[0] : wanted.split(",")) {
			// The boolean clickText returns is not used; whether a screen opened is judged from
			// the started intent instead.
			clickText(menu.getWindow().getDecorView(), item);
			// Returns and removes the newest intent the menu started, or null when the click
			// started none, for instance when no clickable view had that text.
			Intent intent = shadowOf(menu).getNextStartedActivity();
			if (intent == null) {
				System.out.println("no menu item " + item);
				continue;
			}
			// The screen is built with the very intent that started it.
			Activity opened = Robolectric.buildActivity(classOf(intent), intent).setup().get();
			print(opened);
			// The opened screen is finished before the next item is handled; the menu itself is
			// never paused here.
			opened.finish();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The component's class name is loaded and cast unchecked to an activity class.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean clickText(View view, String text) {
		// The match ignores case and only counts views that have a click listener, so play finds a
		// clickable Play label; the first match in depth-first order is the one clicked.
		if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString()) && view.hasOnClickListeners())
			return view.performClick();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (clickText(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}
}
