package com.selnevio.tvframe.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.selnevio.tvframe.Fresh;
import com.selnevio.tvframe.albumsync.DbHelper;
import com.selnevio.tvframe.consts.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends Fresh {
	private final Context app = RuntimeEnvironment.getApplication();
	private DbHelper db;

	@Before
	public void setUp() throws Exception {
		// The served ad line gives file new.png, hold time 4000 and ad time 1700000500, the values
		// checked after a fetch.
		install("ad new.png 4000 1700000500");
		db = DbHelper.getInstance(app, "family_album", 2);
	}

	/** Stores an ad as AdsDownloadThread does: its image in the ad folder and an ads row. */
	private void storeAd(int adsId, long adsTime, long holdTime, String file) throws Exception {
		Files.copy(Paths.get(System.getProperty("basedir"), "src/main/res/raw/dh_3.png"), Paths.get(AppConstants.adDir + file));
		// The last argument is the file name inside the ad folder, the name later passed to
		// Ad2Activity as "filename".
		db.insertAd(adsId, 1, "url" + adsId, adsTime, holdTime, file);
	}

	private static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void theNewestAdCountsDownThenHandsOverToTheEarlierOne() throws Exception {
		// Two ads: the screen shows the newer one with its 2000 ms hold and then hands over to the
		// earlier one.
		storeAd(1, 1700000000, 3000, "first");
		storeAd(2, 1700000100, 2000, "second");
		AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
		assertTrue(ad.adText.getText().toString().matches("广告时间还有[12]秒"));
		assertNotNull(((android.widget.ImageView) ad.findViewById(com.selnevio.tvframe.R.id.adimageView)).getDrawable());
		AdActivity shown = ad;
		// The countdown runs on the real clock, so the test waits for it; idle(2000) then lets the
		// main looper reach the handover.
		await(() -> shown.adText.getText().toString().equals("广告时间还有0秒"), 4000);
		idle(2000);
		Intent next = shadowOf(ad).getNextStartedActivity();
		assertEquals(Ad2Activity.class.getName(), className(next));
		// The extras carry the earlier ad's hold time, ad time and file name, as read from its
		// row.
		assertEquals(3000, next.getIntExtra("htime", 0));
		assertEquals(1700000000, next.getIntExtra("oldtime", 0));
		assertEquals("first", next.getStringExtra("filename"));
		assertTrue(ad.isFinishing());
	}

	@Test
	public void aSingleAdClosesToTheAlbumAndAnyKeyLeavesAtOnce() throws Exception {
		// With a single ad there is nothing earlier to show, so the screen closes to the album
		// once the hold time has passed.
		storeAd(1, 1700000000, 2000, "only");
		AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
		idle(2000);
		assertEquals(AlbumFirstActivity.class.getName(), className(shadowOf(ad).getNextStartedActivity()));
		ad = Robolectric.buildActivity(AdActivity.class).setup().get();
		// A second screen tests the key path: DPAD_CENTER leaves at once, without waiting for the
		// countdown.
		ad.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(AlbumFirstActivity.class.getName(), className(shadowOf(ad).getNextStartedActivity()));
	}

	@Test
	public void theSecondAdShowsItsExtrasCountsDownAndReturnsToTheAlbum() throws Exception {
		storeAd(1, 1700000000, 3000, "first");
		Intent extras = new Intent(app, Ad2Activity.class).putExtra("oldtime", 1700000000).putExtra("htime", 3000)
				.putExtra("filename", "first");
		Ad2Activity ad = Robolectric.buildActivity(Ad2Activity.class, extras).setup().get();
		assertTrue(ad.adText.getText().toString().matches("广告时间还有[123]秒"));
		assertNotNull(((android.widget.ImageView) ad.findViewById(com.selnevio.tvframe.R.id.ad2imageView)).getDrawable());
		Ad2Activity shown = ad;
		await(() -> shown.adText.getText().toString().equals("广告时间还有0秒"), 5000);
		idle(3000);
		assertEquals(AlbumFirstActivity.class.getName(), className(shadowOf(ad).getNextStartedActivity()));
		ad = Robolectric.buildActivity(Ad2Activity.class, extras).setup().get();
		// BACK leaves to the album the same way the end of the countdown does.
		ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(AlbumFirstActivity.class.getName(), className(shadowOf(ad).getNextStartedActivity()));
	}

	@Test
	public void theAdScreenAsksForNewerAdsAndStoresThem() throws Exception {
		storeAd(1, 1700000000, 3000, "first");
		Robolectric.buildActivity(AdActivity.class).setup();
		// The count reaches 2 once the served ad's row is stored beside the one stored here.
		await(() -> db.getAdCount() == 2, 5000);
		android.database.Cursor latest = db.queryLatestAd();
		latest.moveToNext();
		assertEquals(4000, latest.getInt(latest.getColumnIndex("hold_time")));
		assertEquals(1700000500, latest.getInt(latest.getColumnIndex("ads_time")));
		String file = latest.getString(latest.getColumnIndex("adfilename"));
		latest.close();
		assertEquals(String.valueOf((server.baseUrl() + "upload/ads/new.png").hashCode()), file);
		assertTrue(new File(AppConstants.adDir + file).isFile());
	}

	@Test
	public void anAdCutShortIsFetchedWholeOnTheNextPass() throws Exception {
		storeAd(1, 1700000000, 3000, "first");
		server.cut.add("new.png");
		Robolectric.buildActivity(AdActivity.class).setup();
		await(() -> server.cut.isEmpty(), 5000);
		// Waiting until the first download thread has ended keeps the second pass from overlapping
		// it.
		awaitEnd("AdsDownloadThread");
		Robolectric.buildActivity(AdActivity.class).setup();
		await(() -> db.getAdCount() == 2, 5000);
		String file = String.valueOf((server.baseUrl() + "upload/ads/new.png").hashCode());
		// The stored file has the full served size, so the short copy from the first pass was not
		// kept.
		assertEquals(servedSize(), new File(AppConstants.adDir + file).length());
	}

	@Test
	public void withTheServerDownTheLaunchAndEachAdScreenAskForAdsOnce() throws Exception {
		registerBox(true);
		server.down = true;
		MainActivity launch = Robolectric.buildActivity(MainActivity.class).setup().get();
		launch.started = false;
		idle(1000);
		storeAd(1, 1700000000, 3000, "first");
		Robolectric.buildActivity(AdActivity.class).setup();
		Robolectric.buildActivity(Ad2Activity.class, new Intent(app, Ad2Activity.class).putExtra("oldtime", 1700000000).putExtra("filename", "first")).setup();
		Thread.sleep(1000);
		// One ad check is logged each by the launch screen, AdActivity and Ad2Activity: three in
		// all, with no retries while the server is down.
		assertEquals(3, ShadowLog.getLogsForTag("检查是否有新的广告URL").size());
	}

	@Test
	public void withNoAdStoredTheAdScreenShowsNoTime() {
		AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
		// With no ad rows the countdown starts at 0 seconds.
		assertEquals("广告时间还有0秒", ad.adText.getText().toString());
	}
}
