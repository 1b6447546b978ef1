/*
 * Tests the launch flow in MainActivity: after the intro it leads to AlbumFirstActivity,
 * AdActivity or Ad2Activity depending on the ads stored in DbHelper. The tests also check the work
 * done during launch: creating the ad folder, seeding the album, fetching a missing bind code and
 * downloading new ads. launchAndFinishIntro() builds the activity, clears its started flag,
 * advances the clock by 1000 ms and returns the next activity it started. Each test therefore sets
 * up the database or server first and then reads where the intro led.
 */
package com.selnevio.tvframe.activity;

import android.content.Intent;

import com.selnevio.tvframe.Fresh;
import com.selnevio.tvframe.albumsync.DbHelper;

import com.selnevio.tvframe.consts.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import albumserver.AlbumServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends Fresh {

	@Before
	public void setUp() throws Exception {
		install();
	}

	private Intent launchAndFinishIntro() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// started is cleared right after setup and before the clock runs, in the same order as in
		// leavingDuringTheIntroOpensNothing.
		main.started = false;
		Fresh.idle(1000);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void withNoAdTheIntroLeadsToTheFirstAlbum() {
		// With both folders removed, the launch must create the ad folder and copy dh_1.jpg to
		// dh_8.jpg into the album, but not intro.jpg or bindcomplete.jpg.
		new File(AppConstants.albumDir).delete();
		new File(AppConstants.adDir).delete();
		Intent next = launchAndFinishIntro();
		assertEquals(AlbumFirstActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(new File(AppConstants.adDir).isDirectory());
		for (int i = 1; i <= 8; i++) {
			assertTrue(new File(AppConstants.albumDir + "dh_" + i + ".jpg").isFile());
		}
		assertFalse(new File(AppConstants.albumDir + "intro.jpg").exists());
		assertFalse(new File(AppConstants.albumDir + "bindcomplete.jpg").exists());
		// the push SDK handed over this install's client id
		assertEquals(32, DbHelper.getInstance(RuntimeEnvironment.getApplication(), "family_album", 2).getCid().length());
	}

	@Test
	public void leavingDuringTheIntroOpensNothing() {
		org.robolectric.android.controller.ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
		launch.get().started = false;
		// The activity is paused, stopped and destroyed before the 1000 ms idle, so the end of the
		// intro comes after the screen is gone and must start nothing.
		launch.pause().stop().destroy();
		Fresh.idle(1000);
		assertNull(shadowOf(launch.get()).getNextStartedActivity());
	}

	@Test
	public void theLaunchPollsForAMissingBindCode() throws Exception {
		AlbumServer server = install();
		// registerBox(false) returns the box code the server knows, and the empty verification
		// code leaves the launch without one.
		String cc = registerBox(false);
		DbHelper.getInstance(RuntimeEnvironment.getApplication(), "family_album", 2).setVerificationCode("");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The code is fetched in the background, so the test waits up to nine seconds for
		// publicApp to hold it.
		await(() -> !main.publicApp.getVerification().isEmpty(), 9000);
		assertEquals(server.devices.get(cc).code, main.publicApp.getVerification());
		assertFalse(main.started);
	}

	@Test
	public void anAdWithoutHoldTimeHandsOverToTheAdBeforeIt() {
		DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication(), "family_album", 2);
		// As the intent checks below show, the arguments include oldtime 100, hold time 0 and file
		// name "a"; a lone ad with no hold time leads straight to the album.
		db.insertAd(1, 1, "a.png", 100, 0, "a");
		assertEquals(AlbumFirstActivity.class.getName(), launchAndFinishIntro().getComponent().getClassName());
		// Adds ad 2 with hold time 4000 and a newer ad 3 with hold time 0, and the launch must go
		// to Ad2Activity with ad 2's values: oldtime 200, htime 4000, filename "b".
		db.insertAd(2, 1, "b.png", 200, 4000, "b");
		db.insertAd(3, 1, "c.png", 300, 0, "c");
		Intent next = launchAndFinishIntro();
		assertEquals(Ad2Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(200, next.getIntExtra("oldtime", 0));
		assertEquals(4000, next.getIntExtra("htime", 0));
		assertEquals("b", next.getStringExtra("filename"));
	}

	@Test
	public void theLaunchFetchesNewAdsThatTheNextLaunchShows() throws Exception {
		// The server offers one ad, new.png with a 4000 ms hold time, which the first launch
		// downloads into the database.
		install("ad new.png 4000 1700000500");
		registerBox(true);
		launchAndFinishIntro();
		DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication(), "family_album", 2);
		// The fetch runs in the background, so the test waits up to five seconds for the ad count
		// to reach 1 before launching again.
		await(() -> db.getAdCount() == 1, 5000);
		assertEquals(AdActivity.class.getName(), launchAndFinishIntro().getComponent().getClassName());
	}

	@Test
	public void theNewestAdWithAHoldTimeLeadsToTheAdScreen() {
		DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication(), "family_album", 2);
		// A single ad with a 5000 ms hold time is enough to send the launch to AdActivity.
		db.insertAd(7, 1, "a.png", 100, 5000, "a");
		Intent next = launchAndFinishIntro();
		assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
	}
}
