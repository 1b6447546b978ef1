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
		Fresh.install();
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
	public void theNewestAdWithAHoldTimeLeadsToTheAdScreen() {
		DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication(), "family_album", 2);
		db.insertAd(7, 1, "a.png", 100, 5000, "a");
		Intent next = launchAndFinishIntro();
		assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
	}
}
