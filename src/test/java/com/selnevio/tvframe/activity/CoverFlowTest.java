/*
 * Tests the cover-flow screen over an album of three copies of one image, named p1, p2 and p3.
 * Each test opens the screen through open(), which passes the chosen file name as a PicInfo extra.
 * Positions are checked by index in the list that AppUtils.listCacheFiles() returns in setUp, not
 * by fixed numbers. The second test sends the timer's message to the activity's handler directly
 * and checks that a touch in progress keeps the screen open.
 */
package com.selnevio.tvframe.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.selnevio.tvframe.CoverFlowGallery;
import com.selnevio.tvframe.Fresh;
import com.selnevio.tvframe.R;
import com.selnevio.tvframe.albumsync.AppUtils;
import com.selnevio.tvframe.albumsync.TaskScheduler;
import com.selnevio.tvframe.consts.AppConstants;
import com.selnevio.tvframe.model.PicInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoverFlowTest extends Fresh {
	private List<?> files;

	@Before
	public void setUp() throws Exception {
		install();
		for (String name : new String[] { "p1", "p2", "p3" }) {
			// The three copies must exist before listCacheFiles() runs, so the list holds all
			// three and the gallery can report 3 items.
			Files.copy(Paths.get(System.getProperty("basedir"), "src/main/res/raw/dh_4.png"), Paths.get(AppConstants.albumDir + name));
		}
		// Entries have the form "file:/" plus the album path, so indexOf on that form finds a
		// file's slot.
		files = AppUtils.listCacheFiles();
	}

	private CoverFlowActivity open(String fileName) {
		PicInfo chosen = new PicInfo();
		chosen.setFileName(fileName);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverFlowActivity.class).putExtra("imagePic", chosen)
				.putExtra("isNew", false);
		return Robolectric.buildActivity(CoverFlowActivity.class, intent).setup().get();
	}

	@Test
	public void allAlbumFilesShowWithTheChosenOneSelectedAndAClickOpensThePagerThere() {
		CoverFlowActivity coverFlow = open("p2");
		CoverFlowGallery gallery = (CoverFlowGallery) coverFlow.findViewById(R.id.coverFlowGallery);
		assertEquals(3, gallery.getCount());
		// The expected slot comes from the listing order, so p2 need not be at index 1.
		int chosen = files.indexOf("file:/" + AppConstants.albumDir + "p2");
		assertEquals(chosen, gallery.getSelectedItemPosition());
		// Clicking the selected item must start the pager with every album path in listing order
		// and the clicked slot under the "mPositon" key, spelled as the activity reads it.
		gallery.performItemClick(gallery.getSelectedView(), chosen, 0);
		Intent pager = shadowOf(coverFlow).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertArrayEquals(files.toArray(), pager.getStringArrayExtra("mPath"));
		assertEquals(chosen, pager.getIntExtra("mPositon", -1));
	}

	@Test
	public void tenMinutesUntouchedCloseItButNotDuringATouch() {
		CoverFlowActivity coverFlow = open("p1");
		Handler handler = ReflectionHelpers.getField(coverFlow, "handler");
		long now = SystemClock.uptimeMillis();
		// An ACTION_DOWN with no matching up leaves the screen mid-touch, and during that touch
		// the close message must be ignored.
		coverFlow.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		handler.sendEmptyMessage(TaskScheduler.LONG_DELAY); // what the ten-minute timer sends
		idle(0);
		assertFalse(coverFlow.isFinishing());
		// After the ACTION_UP ten milliseconds later, the same message must finish the activity.
		coverFlow.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
		handler.sendEmptyMessage(TaskScheduler.LONG_DELAY);
		idle(0);
		assertTrue(coverFlow.isFinishing());
	}
}
