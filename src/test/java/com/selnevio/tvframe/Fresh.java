package com.selnevio.tvframe;

import android.os.Looper;

import com.selnevio.tvframe.albumsync.DbHelper;
import com.selnevio.tvframe.consts.AppConstants;
import com.selnevio.tvframe.consts.PublicApp;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Puts the app's singletons and folders back to a fresh install before each test. */
public class Fresh {

	public static void install() throws Exception {
		for (Object[] f : new Object[][] { { DbHelper.class, "instance" }, { PublicApp.class, "instance" } }) {
			Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		deleteTree(new File(AppConstants.albumDir).getParentFile());
		new File(AppConstants.albumDir).mkdirs();
		new File(AppConstants.adDir).mkdirs();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	/** Runs the main looper's clock forward. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
