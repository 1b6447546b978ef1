/*
 * Tests ImagePagerActivity over three photos, p1 to p3, each a copy of one image with a matching
 * DbHelper row in a bound box. open() passes the listed paths, a start position and the isNew flag
 * as extras. The tests cover page hints, drag and pinch gestures on a PhotoPageView, menu deletion
 * with its delayed file removal, the limit on the new-photo sound, and the back and ten-minute
 * paths to AlbumFirstActivity. event() builds multi-pointer touch events so gestures can be fed
 * straight to a view.
 */
package com.selnevio.tvframe.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.selnevio.tvframe.Fresh;
import com.selnevio.tvframe.R;
import com.selnevio.tvframe.albumsync.AppUtils;
import com.selnevio.tvframe.albumsync.DbHelper;
import com.selnevio.tvframe.albumsync.TaskScheduler;
import com.selnevio.tvframe.consts.AppConstants;
import com.selnevio.tvframe.consts.PublicApp;
import com.selnevio.tvframe.views.PhotoPageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PagerTest extends Fresh {
	private String[] paths;
	private DbHelper db;

	@Before
	public void setUp() throws Exception {
		install();
		db = DbHelper.getInstance(RuntimeEnvironment.getApplication(), "family_album", 2);
		db.setBind(true);
		for (int i = 1; i <= 3; i++) {
			Files.copy(Paths.get(System.getProperty("basedir"), "src/main/res/raw/dh_5.png"), Paths.get(AppConstants.albumDir + "p" + i));
			// Rows get ids 1 to 3, times 1700000001 to 1700000003 and file names p1 to p3,
			// matching the copied files.
			db.insertPic(i, "nick", "url" + i, 1700000000L + i, "p" + i);
		}
		// The array keeps the listing order of listCacheFiles(), and the positions passed to
		// open() index into it.
		paths = (String[]) AppUtils.listCacheFiles().toArray(new String[0]);
	}

	private ImagePagerActivity open(int position, boolean isNew) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class).putExtra("mPath", paths)
				.putExtra("mPositon", position).putExtra("isNew", isNew);
		return Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
	}

	/**
	 * Takes x, y pairs, one per pointer; because n rounds down, an odd trailing value is ignored.
	 */
	private static MotionEvent event(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids 0 to n-1 follow the order of the pairs, so pointer index 1 in an action
			// is the second pair.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time equals event time, with pointer count n, no meta or button state, precision 1
		// and every other field zero.
		return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void thePhotosShowFromTheGivenPageWithFirstAndLastPageHints() {
		ImagePagerActivity pager = open(1, false);
		assertEquals(1, pager.viewPager.getCurrentItem());
		assertEquals(3, pager.viewPager.getAdapter().getCount());
		// Moving to index 2, the last page, must show the end hint.
		pager.viewPager.setCurrentItem(2);
		assertEquals(R.drawable.hint_end, latestToastImage());
		pager.viewPager.setCurrentItem(1);
		// Going back through index 1 to index 0, the first page, must show the beginning hint.
		pager.viewPager.setCurrentItem(0);
		assertEquals(R.drawable.hint_beginning, latestToastImage());
	}

	@Test
	public void aPhotoIsDraggedAndPinchZoomed() {
		ImagePagerActivity pager = open(0, false);
		// The pager's first child is taken as the page that open(0, false) shows.
		PhotoPageView photo = (PhotoPageView) pager.viewPager.getChildAt(0);
		float[] start = new float[9];
		new Matrix(photo.getImageMatrix()).getValues(start);
		// The finger goes down at (100, 100) and ends at (200, 150), so the image must move by 100
		// and 50 pixels, within one pixel.
		photo.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
		photo.onTouchEvent(event(MotionEvent.ACTION_MOVE, 160, 130));
		photo.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 150));
		photo.onTouchEvent(event(MotionEvent.ACTION_UP, 200, 150));
		float[] dragged = new float[9];
		photo.getImageMatrix().getValues(dragged);
		assertEquals(start[Matrix.MTRANS_X] + 100, dragged[Matrix.MTRANS_X], 1f);
		assertEquals(start[Matrix.MTRANS_Y] + 50, dragged[Matrix.MTRANS_Y], 1f);
		photo.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
		// The second finger goes down at (200, 100), 100 pixels from the first, with pointer index
		// 1 shifted into the action.
		photo.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
		// Each step moves both fingers 20 pixels further apart. After step 5 they sit at x 0 and x
		// 300, three times the starting gap, and the scale must exceed 1.5 times the scale after
		// the drag.
		for (int step = 1; step <= 5; step++) {
			photo.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100 - 20 * step, 100, 200 + 20 * step, 100));
		}
		float[] zoomed = new float[9];
		photo.getImageMatrix().getValues(zoomed);
		assertTrue(zoomed[Matrix.MSCALE_X] > dragged[Matrix.MSCALE_X] * 1.5f);
	}

	@Test
	public void menuDeletesThePhotoWhichTheNextAlbumResumeRemoves() {
		ImagePagerActivity pager = open(1, false);
		String fileName = new File(paths[1]).getName();
		pager.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling closes the dialog and keeps all three rows.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertEquals(3, db.getPicCount());
		pager.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Confirming must remove the row for paths[1], show the deleted image and send the user
		// back to the album.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(2, db.getPicCount());
		assertFalse(db.getAllFileNames().contains(fileName));
		assertEquals(R.drawable.delete_successed, latestToastImage());
		assertEquals(AlbumFirstActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pager.isFinishing());
		// The file stays on disk until AlbumFirstActivity is set up; that setup must remove it and
		// leave PublicApp's deleted-files list empty.
		assertTrue(new File(AppConstants.albumDir + fileName).exists());
		Robolectric.buildActivity(AlbumFirstActivity.class).setup();
		assertFalse(new File(AppConstants.albumDir + fileName).exists());
		assertTrue(PublicApp.getInstance().getDeletedFiles().isEmpty());
	}

	@Test
	public void aNewPhotoPlaysItsSoundAtMostOnceInTwoMinutesAndBackThenReturnsToTheAlbum() throws Exception {
		ImagePagerActivity pager = open(2, true);
		// The sound starts in the background, so the test waits up to two seconds for mediaPlayer
		// to be set, and newPicState is then 0.
		await(() -> ImagePagerActivity.mediaPlayer != null, 2000);
		assertEquals(0, PublicApp.getInstance().getNewPicState());
		// Clearing the static player lets the test see whether the second open plays a sound
		// again.
		ImagePagerActivity.mediaPlayer = null;
		idle(1000);
		pager = open(2, true);
		// A real 300 ms sleep gives a second sound time to start, and within the two-minute window
		// it must not.
		Thread.sleep(300);
		assertNull("no second sound within two minutes", ImagePagerActivity.mediaPlayer);
		// Back starts nothing while the new-photo notification flag is unset.
		pager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(pager).getNextStartedActivity());
		PublicApp.getInstance().setNewPicNotified(true); // as the new-photo notification sets it
		pager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(AlbumFirstActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
		// After 120000 ms of idle time the two-minute window has passed and newPicState is back to
		// 1.
		idle(120000);
		assertEquals(1, PublicApp.getInstance().getNewPicState());
	}

	@Test
	public void tenMinutesInFrontReturnToTheAlbum() {
		ImagePagerActivity pager = open(0, false);
		// The pager's handler is reachable as a field, so the message is sent to it directly, and
		// the pager must then start AlbumFirstActivity.
		pager.handler.sendEmptyMessage(TaskScheduler.LONG_DELAY); // what the ten-minute timer sends
		idle(0);
		assertEquals(AlbumFirstActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
	}
}
