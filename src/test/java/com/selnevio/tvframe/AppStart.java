package com.selnevio.tvframe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevio.tvframe.activity.AlbumBasedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import albumserver.AlbumServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): runs it from its launcher against the album server stand-in, doing
 * the host's part (sound lengths, the clock, starting each activity the app asks for), and prints
 * each screen it reaches until the first album screen. Not part of the test run.
 */
public class AppStart extends Fresh {

	@Test
	public void start() throws Exception {
		AlbumServer server = Fresh.install();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity activity = null;
		while (!(activity instanceof AlbumBasedActivity)) {
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			StringBuilder texts = new StringBuilder();
			collectTexts(activity.getWindow().getDecorView(), texts);
			System.out.println("screen: " + activity.getClass().getSimpleName() + texts);
			for (int i = 0; i < 100 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) {
				Fresh.idle(100);
			}
			if (intent == null && !(activity instanceof AlbumBasedActivity)) {
				throw new AssertionError(activity.getClass().getSimpleName() + " started no screen");
			}
		}
		server.stop();
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
