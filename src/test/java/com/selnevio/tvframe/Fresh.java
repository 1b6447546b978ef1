package com.selnevio.tvframe;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.selnevio.tvframe.activity.Ad2Activity;
import com.selnevio.tvframe.activity.AdActivity;
import com.selnevio.tvframe.activity.AlbumBasedActivity;
import com.selnevio.tvframe.activity.CoverFlowActivity;
import com.selnevio.tvframe.activity.ImagePagerActivity;
import com.selnevio.tvframe.activity.SplashActivity;
import com.selnevio.tvframe.albumsync.AlbumCodeManager;
import com.selnevio.tvframe.albumsync.DbHelper;
import com.selnevio.tvframe.albumsync.TaskScheduler;
import com.selnevio.tvframe.consts.AppConstants;
import com.selnevio.tvframe.consts.PublicApp;
import com.selnevio.tvframe.receiver.AlbumPicReceiver;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import albumserver.AlbumServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts the app back to a fresh install before each test, with the album server stand-in (one a
 * test run, on a free loopback port) serving the given album.txt lines. A file a line names is a
 * small PNG.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Fresh {
	public static AlbumServer server;

	public static AlbumServer install(String... albumLines) throws Exception {
		File folder = Files.createTempDirectory("album").toFile();
		Files.write(new File(folder, "album.txt").toPath(), String.join("\n", albumLines).getBytes(StandardCharsets.UTF_8));
		for (String line : albumLines) {
			String[] f = line.split(" ");
			Files.copy(Paths.get(System.getProperty("basedir"), "src/main/res/raw/dh_1.png"), new File(folder, f[f[0].equals("version") ? 2 : 1]).toPath());
		}
		startServer();
		server.load(folder);
		// a new process: no polling thread, singleton, screen instance or timer left from before
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith("com.selnevio.tvframe.")) {
				thread.interrupt();
			}
		}
		TaskScheduler.cancel(TaskScheduler.SHORT_DELAY);
		TaskScheduler.cancel(TaskScheduler.LONG_DELAY);
		AlbumBasedActivity.isForeground = true;
		for (Object[] f : new Object[][] { { DbHelper.class, "instance" }, { PublicApp.class, "instance" },
				{ ImagePagerActivity.class, "instance" }, { CoverFlowActivity.class, "instance" }, { AdActivity.class, "instance" },
				{ Ad2Activity.class, "instance" }, { SplashActivity.class, "instance" } }) {
			Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		deleteTree(new File(AppConstants.albumDir).getParentFile());
		new File(AppConstants.albumDir).mkdirs();
		new File(AppConstants.adDir).mkdirs();
		// the box is on Wi-Fi
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
		return server;
	}

	/**
	 * Starts the stand-in once a run. The app reads its address when AppConstants is first loaded,
	 * which the application does, so test classes call this in a @BeforeClass.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = new AlbumServer(Files.createTempDirectory("album").toFile(), 0);
			System.setProperty("album.server", server.baseUrl());
		}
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

	/** Registers the box with the stand-in as the guide does, bound or not; gives its code. */
	public static String registerBox(boolean bound) throws Exception {
		DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication(), "family_album", 2);
		db.setCid("cid-1");
		new AlbumCodeManager(RuntimeEnvironment.getApplication()).getAlbumCode();
		db.setBind(bound);
		return db.getCc();
	}

	/**
	 * Sends the push service's broadcast with a payload, as the service does. Android makes a new
	 * manifest receiver object for each broadcast; Robolectric keeps one, so it is swapped here.
	 */
	public static void push(String payload) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent("com.igexin.sdk.action.YOUR_APP_ID");
		intent.putExtra("action", 10001);
		intent.putExtra("payload", payload.getBytes());
		for (BroadcastReceiver kept : shadowOf(app).getReceiversForIntent(intent)) {
			app.unregisterReceiver(kept);
		}
		app.registerReceiver(new AlbumPicReceiver(), new IntentFilter(intent.getAction()));
		app.sendBroadcast(intent);
		idle(0);
	}

	/** The drawable that the latest CustomToast shows. */
	public static int latestToastImage() {
		View image = ShadowToast.getLatestToast().getView().findViewById(R.id.toastimageView);
		return shadowOf(image.getBackground()).getCreatedFromResId();
	}

	/** Runs the main looper's clock forward. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The size of each file that install() serves. */
	public static long servedSize() throws java.io.IOException {
		return Files.size(Paths.get(System.getProperty("basedir"), "src/main/res/raw/dh_1.png"));
	}

	/** Waits until no thread of the app's class by this simple name runs. */
	public static void awaitEnd(String threadClass) throws InterruptedException {
		await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals(threadClass)), 5000);
	}

	/** Waits on the real clock, the main looper's clock going along, until the condition holds. */
	public static void await(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
			idle(50);
		}
	}
}
