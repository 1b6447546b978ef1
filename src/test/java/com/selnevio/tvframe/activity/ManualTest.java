/*
 * Tests the manual screen, which shows the box's verification code and has a join button. That
 * button opens a WebActivity page whose url ends with the code. setUp registers the box, so the
 * code read from DbHelper is the one the screen must show. The tests drive the screen both by
 * clicks and by DPAD key events.
 */
package com.selnevio.tvframe.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.dmx.web.WebActivity;
import com.selnevio.tvframe.Fresh;
import com.selnevio.tvframe.R;
import com.selnevio.tvframe.albumsync.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManualTest extends Fresh {
	private String code;

	@Before
	public void setUp() throws Exception {
		install();
		registerBox(true);
		// The code is read after registerBox(true), so it holds the value the server issued.
		code = DbHelper.getInstance(RuntimeEnvironment.getApplication(), "family_album", 2).getVerificationCode();
	}

	@Test
	public void theCodeIsShownJoinOpensThePromotionPageWithItAndBackLeaves() {
		ManualActivity manual = Robolectric.buildActivity(ManualActivity.class).setup().get();
		assertEquals(code, ((android.widget.TextView) manual.findViewById(R.id.manual_verification)).getText().toString());
		manual.findViewById(R.id.joinbtn).performClick();
		Intent web = shadowOf(manual).getNextStartedActivity();
		// The url must end with "code=" followed by the box's code.
		assertTrue(web.getStringExtra("url").endsWith("code=" + code));
		// Building the WebActivity from the same intent checks that its WebView, the first child
		// of the content view, loads exactly that url.
		WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		WebView view = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(web.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
		manual.findViewById(R.id.manual_back).performClick();
		assertTrue(manual.isFinishing());
	}

	@Test
	public void centerActsOnTheFocusedJoinButtonAndBackLeaves() {
		ManualActivity manual = Robolectric.buildActivity(ManualActivity.class).setup().get();
		// A down and up of DPAD_CENTER must reach the join button, so that button holds focus when
		// the screen opens.
		manual.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		manual.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(WebActivity.class.getName(), shadowOf(manual).getNextStartedActivity().getComponent().getClassName());
		// A full BACK key press finishes the screen, just as a click on the back button does.
		manual.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		manual.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(manual.isFinishing());
	}
}
