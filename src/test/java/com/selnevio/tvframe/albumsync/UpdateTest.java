/*
 * Tests UpdateManager's update offer against a server that announces version 2 as tvframe-2.apk.
 * setUp opens AlbumFirstActivity with external storage mounted and waits for the offer dialog, and
 * each test then answers it. Accepting downloads the file with a progress bar and starts the
 * installer intent. Declining returns to the album. With the server down, one check logs one
 * request, and both answers leave PublicApp.getNotify() false.
 */
package com.selnevio.tvframe.albumsync;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;

import com.selnevio.tvframe.Fresh;
import com.selnevio.tvframe.R;
import com.selnevio.tvframe.activity.AlbumFirstActivity;
import com.selnevio.tvframe.consts.PublicApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends Fresh {
	private AlertDialog offer;

	@Before
	public void setUp() throws Exception {
		install("version 2 tvframe-2.apk");
		registerBox(true);
		// The download is written under external storage, which is marked mounted here.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(AlbumFirstActivity.class).setup();
		// The offer comes from a background check, so the test waits up to five seconds for it.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
		offer = ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
	}

	@Test
	public void updateDownloadsTheNewerVersionWithProgressAndAsksToInstallIt() throws Exception {
		assertEquals("发现新版本，是否更新？", shadowOf(offer).getMessage().toString());
		click(offer, DialogInterface.BUTTON_POSITIVE);
		// Accepting replaces the offer with a new dialog that holds the update_progress bar.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != offer, 5000);
		ProgressBar bar = (ProgressBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_progress);
		// A one-element array lets the lambda hand back the intent it read, since captured locals
		// must be effectively final.
		Intent[] install = new Intent[1];
		// Started intents are taken one by one until the installer's VIEW intent appears.
		await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& Intent.ACTION_VIEW.equals(install[0].getAction()), 5000);
		File apk = new File(Environment.getExternalStorageDirectory(), "download/tvframe-2.apk");
		// The intent must point at download/tvframe-2.apk under external storage and carry the
		// package-archive type.
		assertEquals("file://" + apk, install[0].getData().toString());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The saved file's bytes must equal dh_1.png, which is what the test server serves as the
		// apk.
		assertArrayEquals(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(System.getProperty("basedir"), "src/main/res/raw/dh_1.png")),
				java.nio.file.Files.readAllBytes(apk.toPath()));
		// A progress of 99 or more shows the bar was updated through the end of the download.
		assertTrue(bar.getProgress() >= 99);
		assertFalse(PublicApp.getInstance().getNotify());
	}

	@Test
	public void laterGoesBackToTheAlbumAndAsksNoMore() throws Exception {
		click(offer, DialogInterface.BUTTON_NEGATIVE);
		Intent[] next = new Intent[1];
		// Declining starts AlbumFirstActivity from the application context, so the next started
		// activity is read there.
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
		assertEquals(AlbumFirstActivity.class.getName(), next[0].getComponent().getClassName());
		assertFalse(PublicApp.getInstance().getNotify());
	}

	@Test
	public void withTheServerDownTheCheckAsksOnceNotOverAndOver() throws Exception {
		// The entries under this tag are counted first, because the check in setUp has already
		// logged one.
		int asked = ShadowLog.getLogsForTag("升级接口URL").size();
		server.down = true;
		new UpdateManager(RuntimeEnvironment.getApplication()).checkForUpdate();
		Thread.sleep(1000);
		// With the server down, one more check adds exactly one entry, so the check does not
		// retry.
		assertEquals(asked + 1, ShadowLog.getLogsForTag("升级接口URL").size());
	}
}
