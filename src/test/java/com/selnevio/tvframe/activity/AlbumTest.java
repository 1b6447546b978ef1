package com.selnevio.tvframe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevio.tvframe.Fresh;
import com.selnevio.tvframe.R;
import com.selnevio.tvframe.albumsync.AppUtils;
import com.selnevio.tvframe.albumsync.DbHelper;
import com.selnevio.tvframe.consts.AppConstants;
import com.selnevio.tvframe.consts.PublicApp;
import com.selnevio.tvframe.model.PicInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import albumserver.AlbumServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class AlbumTest extends Fresh {
	private final Context app = RuntimeEnvironment.getApplication();
	private DbHelper db;

	@Before
	public void setUp() throws Exception {
		install();
		db = DbHelper.getInstance(app, "family_album", 2);
		PublicApp.getInstance().setNotify(false); // no update check nor reports unless a test asks
	}

	/** Stores photos as the downloaders do: a file in the album folder and a pics row. */
	private void storePhotos(int count) throws Exception {
		// Photos only fill the slots on a bound box; unbound screens show placeholders.
		db.setBind(true);
		for (int i = 1; i <= count; i++) {
			Files.copy(Paths.get(System.getProperty("basedir"), "src/main/res/raw/dh_2.png"), Paths.get(AppConstants.albumDir + "p" + i));
			// Times are one day apart, so photo i+1 is always newer than photo i.
			db.insertPic(i, "nick" + i, "url" + i, 1700000000L + i * 86400, "p" + i);
		}
	}

	private <T extends AlbumBasedActivity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static boolean key(AlbumBasedActivity a, int code) {
		return a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	private static String started(android.app.Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void boundTheNewestPhotosFillTheSlotsWithNickAndDatePaddedWithPlaceholders() throws Exception {
		storePhotos(3);
		AlbumFirstActivity album = open(AlbumFirstActivity.class);
		Set<String> users = new HashSet<String>();
		Set<String> paths = new HashSet<String>();
		TextView[] userViews = { album.user1, album.user2, album.user3, album.user4, album.user5 };
		TextView[] timeViews = { album.time1, album.time2, album.time3, album.time4, album.time5 };
		String[] slotPaths = { album.path1, album.path2, album.path3, album.path4, album.path5 };
		for (int i = 0; i < 5; i++) {
			users.add(userViews[i].getText().toString());
			paths.add(slotPaths[i]);
			// A slot either holds a stored photo, named p plus its index, or a placeholder
			// dh_N.jpg.
			if (slotPaths[i].startsWith("p")) {
				int n = Integer.parseInt(slotPaths[i].substring(1));
				assertEquals("nick" + n, userViews[i].getText().toString());
				assertEquals(AppUtils.formatTime(1700000000L + n * 86400, "yyyy/MM/dd"), timeViews[i].getText().toString());
			} else {
				assertTrue(slotPaths[i].matches("dh_[1-8]\\.jpg"));
				// The placeholder image is written into the album folder, not just named.
				assertTrue(new File(AppConstants.albumDir + slotPaths[i]).isFile());
			}
		}
		for (ImageView image : new ImageView[] { album.image1, album.image2, album.image3, album.image4, album.image5 }) {
			// the photo itself (160 px wide), not the loading or failure drawable
			await(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
					&& ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 160, 5000);
		}
		assertTrue(paths.containsAll(Arrays.asList("p1", "p2", "p3")));
		// Five distinct paths with three photos means the two placeholder slots got different
		// images.
		assertEquals(5, paths.size());
		assertTrue(users.containsAll(Arrays.asList("nick1", "nick2", "nick3")));
	}

	@Test
	public void unboundPlaceholdersShowWithTheMenuHint() {
		AlbumSecondActivity album = open(AlbumSecondActivity.class);
		for (String path : new String[] { album.path1, album.path2, album.path3 }) {
			assertTrue(path.matches("dh_[1-8]\\.jpg"));
		}
		assertEquals(R.drawable.hint_menutobandingpage, latestToastImage());
	}

	@Test
	public void eachScreenMovesFocusByItsTableAndCenterOpensTheCoverFlowOnTheFocusedPhoto() throws Exception {
		storePhotos(6);
		Object[][] tables = { // screen, then the slot reached from slot 1 by DOWN, UP, LEFT, RIGHT
				{ AlbumFirstActivity.class, 2, 5, 4, 3 }, { AlbumSecondActivity.class, 2, 3, 2, 2 },
				{ AlbumThirdActivity.class, 2, 3, 3, 2 }, { AlbumFourthActivity.class, 2, 6, 5, 3 },
				{ AlbumFifthActivity.class, 2, 2, 2, 2 }, { AlbumSixthActivity.class, 2, 4, 4, 2 },
				{ AlbumSeventhActivity.class, 2, 3, 3, 3 }, { AlbumEighthActivity.class, 2, 4, 4, 3 } };
		// Key k is checked against table[k + 1]; selectedItem must follow the focused slot's file.
		int[] keys = { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT };
		for (Object[] table : tables) {
			@SuppressWarnings("unchecked")
			AlbumBasedActivity album = open((Class<AlbumBasedActivity>) table[0]);
			ImageView[] images = { album.image1, album.image2, album.image3, album.image4, album.image5, album.image6 };
			String[] paths = { album.path1, album.path2, album.path3, album.path4, album.path5, album.path6 };
			for (int k = 0; k < 4; k++) {
				key(album, keys[k]);
				int slot = (Integer) table[k + 1];
				assertTrue(table[0] + " key " + k, images[slot - 1].isFocused());
				assertEquals(paths[slot - 1], album.selectedItem.getFileName());
			}
			// the host's activity reports no focus of itself; a device reports its window's
			shadowOf(album).setCurrentFocus(album.getWindow().getCurrentFocus());
			key(album, KeyEvent.KEYCODE_DPAD_CENTER);
			Intent coverFlow = shadowOf(album).getNextStartedActivity();
			assertEquals(CoverFlowActivity.class.getName(), coverFlow.getComponent().getClassName());
			// The cover flow gets the chosen photo as a serialized PicInfo under "imagePic".
			assertEquals(album.path1, ((PicInfo) coverFlow.getSerializableExtra("imagePic")).getFileName());
			album.finish();
		}
	}

	@Test
	public void fiveSecondsInFrontOpenAnotherGrid() throws Exception {
		AlbumThirdActivity album = open(AlbumThirdActivity.class);
		// The switch timer runs on the real clock; idle(0) then runs the posted switch on the main
		// looper.
		Thread.sleep(5500);
		idle(0);
		String next = started(album);
		// The next screen is another Album… grid from the same package, never the same one again.
		assertTrue(next.startsWith(AlbumBasedActivity.class.getPackage().getName() + ".Album"));
		assertNotEquals(AlbumThirdActivity.class.getName(), next);
		assertTrue(album.isFinishing());
	}

	@Test
	public void backOnceHintsAndTwiceWithinASecondQuits() {
		AlbumFourthActivity album = open(AlbumFourthActivity.class);
		key(album, KeyEvent.KEYCODE_BACK);
		assertEquals(R.drawable.hint_quitapp, latestToastImage());
		assertFalse(album.isFinishing());
		SecurityManager before = System.getSecurityManager();
		// A second BACK calls System.exit(0). This manager turns the exit into an exception the
		// test catches, and allows every other check.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			key(album, KeyEvent.KEYCODE_BACK);
			fail("the second BACK quits");
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			// Restored in finally, so later tests run without the exit trap.
			System.setSecurityManager(before);
		}
		assertTrue(album.isFinishing());
	}

	@Test
	public void oneMenuPressOpensOneGuideUnboundAndOneManualBound() throws Exception {
		AlbumFifthActivity album = open(AlbumFifthActivity.class);
		pressMenu(album);
		assertEquals(SplashActivity.class.getName(), started(album));
		// A second read finding nothing proves one menu press starts one screen.
		assertNull(started(album));
		db.setBind(true);
		album = open(AlbumFifthActivity.class);
		pressMenu(album);
		assertEquals(ManualActivity.class.getName(), started(album));
		assertNull(started(album));
	}

	private static void pressMenu(AlbumBasedActivity album) {
		// Both the down and the up event are sent, as a real key press would send them.
		album.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		album.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
	}

	@Test
	public void aTouchShowsTheInstructionButtonUntilTheCountdownEnds() throws Exception {
		db.setBind(true);
		AlbumSixthActivity album = open(AlbumSixthActivity.class);
		assertEquals(View.GONE, album.instructionButton.getVisibility());
		long now = SystemClock.uptimeMillis();
		album.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// idle(0) runs whatever the touch posted, so the button is shown before the check.
		idle(0);
		assertEquals(View.VISIBLE, album.instructionButton.getVisibility());
		assertTrue(PublicApp.getInstance().getTouchState());
		// Starting at 56 leaves about three one-second ticks, well inside the 6000 ms wait below.
		album.touchCount = 56; // the countdown hides it at 59 seconds
		await(() -> album.instructionButton.getVisibility() == View.GONE, 6000);
		assertFalse(PublicApp.getInstance().getTouchState());
		album.instructionButton.setVisibility(View.VISIBLE);
		album.instructionButton.performClick();
		assertEquals(ManualActivity.class.getName(), started(album));
	}

	@Test
	public void theNewButtonOpensThePagerOnTheNewestPhoto() throws Exception {
		storePhotos(2);
		// View mode 0 is the mode where the new button opens the pager.
		PublicApp.getInstance().setViewMode(0);
		AlbumSeventhActivity album = open(AlbumSeventhActivity.class);
		assertEquals(View.VISIBLE, album.newButton.getVisibility());
		album.newButton.performClick();
		Intent pager = shadowOf(album).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		String[] paths = pager.getStringArrayExtra("mPath");
		// mPositon is read as written; it must index the newest photo, p2.
		assertTrue(paths[pager.getIntExtra("mPositon", -1)].endsWith("/p2"));
		// The button hides once used.
		assertEquals(View.GONE, album.newButton.getVisibility());
	}

	@Test
	public void withACodeTheScreenReportsVersionAndDeviceAndFetchesNewPhotos() throws Exception {
		// Each line gives the served file, the nick and the time.
		AlbumServer server = install("pic n1.png Grandpa 1700000000", "pic n2.png Grandma 1700086400");
		String cc = registerBox(true);
		PublicApp.getInstance().setNotify(true);
		open(AlbumEighthActivity.class);
		AlbumServer.Device device = server.devices.get(cc);
		await(() -> device.got.size() == 2 && device.info != null && device.version == 1, 10000);
		assertTrue(device.info.contains("uuid=" + com.dmx.device.SerialNumberUtil.getUUID(app)));
		assertEquals(2, db.getPicCount());
		String fileName = String.valueOf((server.baseUrl() + "upload/pics/n2.png").hashCode());
		// Stored files are named by the decimal hashCode of their full URL, and the latest one is
		// n2, the newer photo.
		assertEquals(fileName, db.getLatestFileName());
		assertTrue(new File(AppConstants.albumDir + fileName).isFile());
	}

	@Test
	public void aPhotoCutShortIsFetchedWholeOnTheNextPass() throws Exception {
		AlbumServer server = install("pic n1.png Grandpa 1700000000");
		String cc = registerBox(true);
		server.cut.add("n1.png");
		PublicApp.getInstance().setNotify(true);
		open(AlbumFirstActivity.class);
		await(() -> server.cut.isEmpty(), 5000);
		// The first download thread must finish before the second screen starts another pass.
		awaitEnd("PicsDownloadThread");
		// The second screen's fetch is enabled the same way as the first before it opens.
		PublicApp.getInstance().setNotify(true);
		open(AlbumFirstActivity.class);
		await(() -> server.devices.get(cc).got.contains(1), 5000);
		String fileName = String.valueOf((server.baseUrl() + "upload/pics/n1.png").hashCode());
		// The full served size on disk shows the cut copy was replaced by a whole one.
		assertEquals(servedSize(), new File(AppConstants.albumDir + fileName).length());
	}
}
