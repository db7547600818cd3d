/*
 * Walks the share-with-a-friend flow under Robolectric: each test goes from the main menu through
 * the chips screen to the share screen, fills the sender and address fields, taps the
 * typed-address row and reads the popup that tap opens. A ShareMailer started in setUp receives
 * what is sent, and its folder is where written messages are looked for. Sending runs off the main
 * thread, so send polls the popup title while idling the main looper. Balance and saved addresses
 * are read back through MainMenu's loaders to check that chips are credited once per address and
 * not after a failed send.
 */
package com.ixsanor.baccarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mailer.ShareMailer;

/** Share with a friend, from the main menu through Chips and the share banner to the mailer. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * A fresh folder per test keeps message-1.txt and the one-file count in the success test free
	 * of mail from earlier runs.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Started anew in every setUp and stopped in tearDown; failedSendCreditsNothing stops it
	 * before sharing so the send cannot reach it.
	 */
	private ShareMailer mailer;
	private File box;
	private ShareMenu share;

	/** One contact with an address, served where ShareMenu asks for e-mail contacts. */
	public static class FakeContacts extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * The single row's two values fill the caller's projection in order, so the name and
		 * address land in whichever two columns ShareMenu requests.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only e-mail queries get Carol; any other contacts query returns an empty cursor with
			// the requested columns.
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Email.CONTENT_URI.toString()))
				cursor.addRow(new Object[] { "Carol", "carol@example.com" });
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		Start.setUpHost();
		box = tmp.newFolder("mail");
		// Port 0 is handed to the mailer and the port it listens on is read back from port(), so
		// the property below names the live one.
		mailer = new ShareMailer(0, box);
		System.setProperty("baccarat.mailer", "http://127.0.0.1:" + mailer.port() + "/");
	}

	@After
	public void tearDown() {
		mailer.stop();
		System.clearProperty("baccarat.mailer");
	}

	// MainMenu -> Chips -> share banner -> ShareMenu
	private void openShare() {
		MainMenu main = Robolectric.buildActivity(MainMenu.class).setup().get();
		main.findViewById(R.id.menu_chips).performClick();
		// Robolectric records the intent a click would launch instead of starting it, so each next
		// screen is built by hand from that intent.
		Intent toChips = shadowOf(main).getNextStartedActivity();
		ChipsMenu chips = Robolectric.buildActivity(ChipsMenu.class, toChips).setup().get();
		chips.findViewById(R.id.chips_share).performClick();
		Intent toShare = shadowOf(chips).getNextStartedActivity();
		assertEquals(ShareMenu.class.getName(), toShare.getComponent().getClassName());
		share = Robolectric.buildActivity(ShareMenu.class, toShare).setup().get();
	}

	/**
	 * setText goes through the field's text watchers just as typing does, which is how row 0's
	 * shown address follows the address field.
	 */
	private void type(int id, String text) {
		((EditText) share.findViewById(id)).setText(text);
	}

	private LinearLayout rows() {
		return (LinearLayout) share.findViewById(R.id.share_contacts);
	}

	private static void up(View view) {
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_UP is sent, straight to the touch listener, so the listener must act on
		// release with no preceding down.
		shadowOf(view).getOnTouchListener().onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		// Idling runs work the listener posted, such as showing a popup or removing a row, before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Taps the typed-address row (row 0) and returns the popup it opened
	private Dialog tapAddress() {
		// The tap goes to contact_info inside the row: releasing on the row itself clears the
		// address instead, as the removal test shows.
		up(rows().getChildAt(0).findViewById(R.id.contact_info));
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog popup, int id) {
		return ((TextView) popup.findViewById(id)).getText().toString();
	}

	private void click(Dialog popup, int id) {
		popup.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Share, then wait for the send thread's answer to reach the popup
	private String send(Dialog popup) throws InterruptedException {
		click(popup, R.id.popup_button_left);
		String sending = share.getString(R.string.share_sending_title);
		assertEquals(sending, text(popup, R.id.popup_title));
		// Up to 150 rounds of 100 ms, about 15 s; each round idles the looper so the answer posted
		// back to the main thread is applied, and the loop ends once the title changes. If time
		// runs out the sending title is returned and the caller's assertion shows it.
		for (int i = 0; i < 150 && sending.equals(text(popup, R.id.popup_title)); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return text(popup, R.id.popup_title);
	}

	private static long balance() {
		Context context = RuntimeEnvironment.getApplication();
		// The balance is kept in cents: the success test multiplies the friend bonus resource by
		// 100 before comparing.
		return (Long) MainMenu.loadStatistics(new Object(), context).get("balance");
	}

	private static java.util.ArrayList emails() {
		return MainMenu.loadEmails(new Object(), RuntimeEnvironment.getApplication());
	}

	@Test
	public void shortNameGivesNameErrorAndClosingAllowsTheNextPopup() {
		openShare();
		// A padded two-letter sender name with a valid address, so the error can only come from
		// the name.
		type(R.id.share_name_from, "  Al ");
		type(R.id.share_name_to, "friend@example.com");
		Dialog first = tapAddress();
		assertTrue(first.isShowing());
		assertEquals(share.getString(R.string.share_error_from_title), text(first, R.id.popup_title));

		click(first, R.id.popup_button_middle);
		assertFalse(first.isShowing());
		Dialog second = tapAddress();
		assertNotSame(first, second);
		assertTrue(second.isShowing());
	}

	@Test
	public void malformedAddressGivesAddressError() {
		openShare();
		type(R.id.share_name_from, "Alice");
		type(R.id.share_name_to, "alice.example.com");
		assertEquals(share.getString(R.string.share_error_to_title), text(tapAddress(), R.id.popup_title));
	}

	@Test
	public void shareSendsAndCreditsOncePerAddress() throws Exception {
		openShare();
		long start = balance();
		type(R.id.share_name_from, "Alice");
		type(R.id.share_name_to, "Bob@Example.com");
		Dialog confirm = tapAddress();
		assertEquals(share.getString(R.string.share_confirm_title), text(confirm, R.id.popup_title));
		assertTrue(text(confirm, R.id.popup_content_text).contains(share.getString(R.string.share_confirm_chips)));

		assertEquals(share.getString(R.string.share_send_success_title), send(confirm));
		File message = new File(box, "message-1.txt");
		assertEquals(1, box.list().length);
		String mail = new String(Files.readAllBytes(message.toPath()), StandardCharsets.UTF_8);
		assertTrue(mail, mail.startsWith("To: Bob@Example.com <Bob@Example.com>\nFrom: Alice\n"));
		// The bonus string is in dollars, so a resource value of 5 would credit 500 cents.
		long chips = Long.parseLong(share.getString(R.string.share_friend_chips)) * 100;
		assertEquals(start + chips, balance());
		assertTrue(emails().contains("Bob@Example.com"));

		click(confirm, R.id.popup_button_middle);
		// The same address in other case counts as already shared: the popup says no chips, the
		// send still succeeds, and neither the balance nor the single saved address changes.
		type(R.id.share_name_to, "bob@example.COM");
		Dialog again = tapAddress();
		assertNotSame(confirm, again);
		String body = text(again, R.id.popup_content_text);
		assertTrue(body.contains(share.getString(R.string.share_confirm_no_chips)));
		assertFalse(body.contains(share.getString(R.string.share_confirm_chips)));
		assertEquals(share.getString(R.string.share_send_success_title), send(again));
		assertEquals(start + chips, balance());
		assertEquals(1, emails().size());
	}

	@Test
	public void failedSendCreditsNothing() throws Exception {
		mailer.stop();
		openShare();
		long start = balance();
		type(R.id.share_name_from, "Alice");
		type(R.id.share_name_to, "bob@example.com");
		assertEquals(share.getString(R.string.share_send_fail_title), send(tapAddress()));
		assertEquals(start, balance());
		assertTrue(emails().isEmpty());
	}

	@Test
	public void removingRowsDropsContactAndClearsAddress() {
		// Registered under the contacts authority before the screen opens, so ShareMenu's contact
		// query reaches FakeContacts.
		Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
		openShare();
		assertEquals(2, rows().getChildCount());
		View carol = rows().getChildAt(1);
		assertEquals("Carol", ((TextView) carol.findViewById(R.id.contact_display_name)).getText().toString());
		assertEquals("carol@example.com", ((TextView) carol.findViewById(R.id.contact_email)).getText().toString());

		up(carol);
		assertEquals(1, rows().getChildCount());
		assertEquals(-1, rows().indexOfChild(carol));

		type(R.id.share_name_to, "dave@example.com");
		assertEquals("dave@example.com", ((TextView) rows().getChildAt(0).findViewById(R.id.contact_email)).getText().toString());
		// Releasing on row 0 does not remove it: it empties the address field and the row's shown
		// address, and the count stays 1.
		up(rows().getChildAt(0));
		assertEquals("", ((EditText) share.findViewById(R.id.share_name_to)).getText().toString());
		assertEquals("", ((TextView) rows().getChildAt(0).findViewById(R.id.contact_email)).getText().toString());
		assertEquals(1, rows().getChildCount());
	}
}
