/*
 * Checks what the app does when a push carries a new photo: each test sends the payload
 * `picJson(0)` makes for the one listed photo, then looks at the file on disk, the database, the
 * receipt reported to the server, the started screens and notifications. The photo's stored name
 * is the decimal `String.hashCode` of its full download URL. The cases cover the pager opening
 * over the album screen, a notification when no screen is in front, a repeat push, a download cut
 * short and an unreachable server.
 */
package com.selnevio.tvframe.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selnevio.tvframe.Fresh;
import com.selnevio.tvframe.activity.AlbumFirstActivity;
import com.selnevio.tvframe.activity.ImagePagerActivity;
import com.selnevio.tvframe.albumsync.DbHelper;
import com.selnevio.tvframe.consts.AppConstants;
import com.selnevio.tvframe.consts.PublicApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import albumserver.AlbumServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends Fresh {
	private final Context app = RuntimeEnvironment.getApplication();
	private AlbumServer server;
	private String cc;
	private DbHelper db;

	@Before
	public void setUp() throws Exception {
		// The argument follows the server's list format (pic, file, nick, time in seconds); as
		// entry 0 it gets pid 1 in `picJson`.
		server = install("pic p1.png Grandma 1700000000");
		cc = registerBox(true);
		db = DbHelper.getInstance(app, "family_album", 2);
	}

	private Intent nextStarted() throws InterruptedException {
		Intent[] next = new Intent[1];
		// A lambda cannot assign a local, so the one-slot array carries out the intent that the
		// same poll found; `getNextStartedActivity` removes what it returns, so each call yields a
		// different start.
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
		return next[0];
	}

	@Test
	public void aNewPhotoIsStoredReportedAndShownInThePagerOverTheAlbum() throws Exception {
		PublicApp.getInstance().setNotify(false); // no background reports racing the push
		Robolectric.buildActivity(AlbumFirstActivity.class).setup();
		push(server.picJson(0));
		Intent pager = nextStarted();
		// Other activities may be started before the pager, so starts are taken in turn until one
		// names `ImagePagerActivity`.
		while (!pager.getComponent().getClassName().equals(ImagePagerActivity.class.getName())) {
			pager = nextStarted();
		}
		String fileName = String.valueOf((server.baseUrl() + "upload/pics/p1.png").hashCode());
		assertTrue(new File(AppConstants.albumDir + fileName).isFile());
		assertEquals(fileName, db.getLatestFileName());
		// The server adds a pid to `got` only on `pic_got.php` with `stat=1`, so pid 1 shows the
		// app reported the photo as received.
		assertTrue(server.devices.get(cc).got.contains(1));
		String[] paths = pager.getStringArrayExtra("mPath");
		// The position extra, spelled as the app spells it, must point into the path array at the
		// new file.
		assertTrue(paths[pager.getIntExtra("mPositon", -1)].endsWith(fileName));
		assertTrue(pager.getBooleanExtra("isNew", false));
	}

	@Test
	public void withNoScreenOfTheAppInFrontANotificationTellsOfIt() throws Exception {
		push(server.picJson(0));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(nm).size() == 1, 5000);
		assertTrue(PublicApp.getInstance().getNewPicNotified());
	}

	@Test
	public void fromTheGuideThePhotoOpensTheAlbum() throws Exception {
		// In front with `newPicMode` 1, a push is expected to start the album screen rather than
		// the pager.
		PublicApp.getInstance().setInFront(true);
		PublicApp.getInstance().setNewPicMode(1);
		push(server.picJson(0));
		assertEquals(AlbumFirstActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aPhotoAlreadyGotIsNeitherFetchedNorStoredAgain() throws Exception {
		push(server.picJson(0));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(nm).size() == 1, 5000);
		PublicApp.getInstance().setInFront(true);
		// Even in front in mode 2, a photo already received must start nothing.
		PublicApp.getInstance().setNewPicMode(2);
		push(server.picJson(0));
		// No event marks a skipped fetch, so the test waits and idles before checking that nothing
		// was stored twice and nothing was started.
		Thread.sleep(500);
		idle(0);
		assertEquals(1, db.getPicCount());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aDownloadCutShortIsFetchedWholeByTheNextPush() throws Exception {
		server.cut.add("p1.png");
		push(server.picJson(0));
		// `cut.remove` takes the name out as the half answer goes out, so an empty set means the
		// short copy was sent and the next request is answered in full.
		await(() -> server.cut.isEmpty(), 5000);
		awaitEnd("PicDownloadThread");
		push(server.picJson(0));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(nm).size() == 1, 5000);
		String fileName = String.valueOf((server.baseUrl() + "upload/pics/p1.png").hashCode());
		// A length equal to the served size shows the second push replaced the half file rather
		// than keeping it.
		assertEquals(servedSize(), new File(AppConstants.albumDir + fileName).length());
	}

	@Test
	public void withTheServerDownThePushIsCheckedOnceNotOverAndOver() throws Exception {
		// While `down` is set, `handle` throws before answering, so every request fails.
		server.down = true;
		push(server.picJson(0));
		Thread.sleep(1000);
		// Exactly one entry under this log tag within a second shows the check was not retried in
		// a loop.
		assertEquals(1, ShadowLog.getLogsForTag("检查图片是否接收URL").size());
	}
}
