package com.selnevio.tvframe.activity;

import android.content.Intent;

import com.selnevio.tvframe.Fresh;
import com.selnevio.tvframe.albumsync.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends Fresh {

	@Before
	public void setUp() throws Exception {
		install();
	}

	private Intent launchAndFinishIntro() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.started = false;
		Fresh.idle(1000);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void withNoAdTheIntroLeadsToTheFirstAlbum() {
		Intent next = launchAndFinishIntro();
		assertEquals(AlbumFirstActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void anAdWithoutHoldTimeHandsOverToTheAdBeforeIt() {
		DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication(), "family_album", 2);
		db.insertAd(1, 1, "a.png", 100, 0, "a");
		assertEquals(AlbumFirstActivity.class.getName(), launchAndFinishIntro().getComponent().getClassName());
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
		install("ad new.png 4000 1700000500");
		registerBox(true);
		launchAndFinishIntro();
		DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication(), "family_album", 2);
		await(() -> db.getAdCount() == 1, 5000);
		assertEquals(AdActivity.class.getName(), launchAndFinishIntro().getComponent().getClassName());
	}

	@Test
	public void theNewestAdWithAHoldTimeLeadsToTheAdScreen() {
		DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication(), "family_album", 2);
		db.insertAd(7, 1, "a.png", 100, 5000, "a");
		Intent next = launchAndFinishIntro();
		assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
	}
}
