/*
 * Tests the setup guide in SplashActivity against the AlbumServer returned by Fresh.install().
 * Clips turn the pager's pages on their own and block DPAD-right while they play. The third page
 * shows a bind code that is fetched once a push client id is stored. The bind button retries
 * behind a one-minute lock and shows a hint on the third try, and with no network it offers Wi-Fi
 * settings. A bind push moves to the last page and unlocks entry to the album, with time advanced
 * by Fresh.idle and background results awaited by Fresh.await under a timeout.
 */
package com.selnevio.tvframe.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnevio.tvframe.Fresh;
import com.selnevio.tvframe.R;
import com.selnevio.tvframe.albumsync.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import albumserver.AlbumServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideTest extends Fresh {
	private AlbumServer server;
	private SplashActivity guide;
	/**
	 * The application context is read when the test object is built and is used for broadcasts,
	 * system services and the database.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Fresh.install();
	}

	@After
	public void stopThreads() {
		// This runs after every test, and tests that never call open() leave guide null, so the
		// check avoids a NullPointerException.
		if (guide != null) {
			// Both flags are cleared before the next test runs, whatever state this test left them
			// in.
			guide.polling = false;
			guide.waitingForBind = false;
		}
	}

	private void open() {
		guide = Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	/**
	 * Returns what onKeyDown returns: true means the key was consumed and the page stayed, false
	 * means default handling was allowed.
	 */
	private boolean right() {
		return guide.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
	}

	@Test
	public void eachFinishedClipTurnsThePageAndRightWaitsForTheClip() {
		open();
		assertEquals(0, guide.viewPager.getCurrentItem());
		assertTrue("right is refused while clip 1 plays", right());
		// 400 ms of idle time lets clip 1 end, which turns the pager to index 1 and sets the
		// sequence to 1.
		Fresh.idle(400);
		assertEquals(1, guide.viewPager.getCurrentItem());
		assertEquals(1, guide.publicApp.getSequence());
		// the replay image of page 1 plays clip 1 again, and the pager stays
		guide.findViewById(R.id.replayimageView1).performClick();
		// Replaying resets the sequence to 0 while the clip runs again.
		assertEquals(0, guide.publicApp.getSequence());
		Fresh.idle(400);
		assertEquals(1, guide.viewPager.getCurrentItem());
		assertFalse("right is allowed once the clip has ended", right());
	}

	@Test
	public void page3PollsForTheBindCodeOnceThePushClientIdIsStored() throws Exception {
		// The broadcast carries action 10002 with a client id, which the app must store as the cid
		// before the guide opens.
		Intent cid = new Intent("com.igexin.sdk.action.YOUR_APP_ID");
		cid.putExtra("action", 10002);
		cid.putExtra("clientid", "cid-1");
		app.sendBroadcast(cid);
		Fresh.idle(0);
		open();
		// 800 ms of idle time lets the pager reach index 2, the third page.
		Fresh.idle(800);
		assertEquals(2, guide.viewPager.getCurrentItem());
		TextView code = (TextView) guide.findViewById(R.id.boundContentTextview);
		// The code comes from a background request, so the test waits up to ten seconds for the
		// text view to fill.
		Fresh.await(() -> code.getText().toString().trim().length() > 0, 10000);
		// The stored cc is the key under which the server recorded this box, so that entry holds
		// both the uploaded cid and the issued code.
		String cc = DbHelper.getInstance(app, "family_album", 2).getCc();
		AlbumServer.Device device = server.devices.get(cc);
		assertEquals("cid-1", DbHelper.getInstance(app, "family_album", 2).getCid());
		assertEquals("cid-1", device.cid);
		assertEquals(device.code, code.getText().toString().trim());
		assertEquals(View.GONE, guide.findViewById(R.id.boundBtn).getVisibility());
	}

	@Test
	public void aStoredCodeIsShownAtOnce() {
		// A code stored before the guide opens is shown without a request, and the bind button is
		// hidden.
		DbHelper.getInstance(app, "family_album", 2).setVerificationCode("123456");
		open();
		idle(800);
		assertEquals("123456", ((TextView) guide.findViewById(R.id.boundContentTextview)).getText().toString().trim());
		assertEquals(View.GONE, guide.findViewById(R.id.boundBtn).getVisibility());
	}

	@Test
	public void withoutAnAnswerTheButtonComesBackAfterAMinuteAndTheThirdTimeWithAHint() {
		open();
		Fresh.idle(800);
		Button button = (Button) guide.findViewById(R.id.boundBtn);
		// Each of three rounds checks that a click disables the button, and that after 60000 ms of
		// idle time with no server answer the button is enabled and visible again.
		for (int i = 1; i <= 3; i++) {
			button.performClick();
			assertFalse(button.isEnabled());
			Fresh.idle(60000);
			assertTrue(button.isEnabled());
			assertEquals(View.VISIBLE, button.getVisibility());
		}
		// After the third round the latest toast shows the try-again image.
		assertEquals(R.drawable.hint_tryagain, Fresh.latestToastImage());
	}

	@Test
	public void withoutNetworkPage3OffersTheWifiSettings() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network, page 3 shows the fail-to-connect hint.
		shadowOf(cm).setActiveNetworkInfo(null);
		open();
		Fresh.idle(800);
		assertEquals(R.drawable.hint_failtoconnect, Fresh.latestToastImage());
		guide.findViewById(R.id.boundBtn).performClick();
		// The positive button of the dialog that the bind button opens must start the Wi-Fi
		// settings screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Fresh.idle(0);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
	}

	@Test
	public void theBindPushPlaysTheSoundShowsTheLastPageAndOpensTheAlbum() throws Exception {
		open();
		// Entering the album before binding is refused with the back-and-binding hint.
		guide.enterAlbum(null);
		assertEquals(R.drawable.hint_backandbinding, Fresh.latestToastImage());
		Fresh.idle(1200);
		// A push of type 0 is the bind notice, and the pager must then reach index 3, the last
		// page, within five seconds.
		push("{\"type\":0}");
		Fresh.await(() -> guide.viewPager.getCurrentItem() == 3, 5000);
		guide.enterAlbum(null);
		// Once bound, the same call starts AlbumFirstActivity.
		assertEquals(AlbumFirstActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}
}
