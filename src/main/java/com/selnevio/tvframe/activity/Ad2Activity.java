/*
 * Shows a second full-screen ad image for a set time, using only the extras of the launching
 * intent: a hold time in milliseconds, a file name under the ad directory, and an oldtime value.
 * onCreate sets up the window, shows the image if the file exists, creates an Ad2Handler, then
 * starts a background fetch thread, posts a delayed finish task on the main thread and starts a
 * countdown thread. Any key press leaves for AlbumFirstActivity, and onDestroy cancels the pending
 * finish task.
 */
package com.selnevio.tvframe.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevio.tvframe.R;
import com.selnevio.tvframe.albumsync.DbHelper;
import com.selnevio.tvframe.consts.AppConstants;
import com.selnevio.tvframe.consts.PublicApp;

import java.io.File;

public class Ad2Activity extends Activity {

	private ImageView adImage;
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and the delayed finish task runs there.
	 */
	private Handler uiHandler = new Handler();
	private Runnable hideTask;
	private String fileName;
	private PublicApp app;
	Boolean ready = true;
	Handler handler;
	TextView adText;
	int oldTime;
	int holdTime=0;
	DbHelper dbHelper;
	/**
	 * Static reference to the live activity, set in onCreate and cleared in onDestroy.
	 */
	public static Ad2Activity instance = null;

	private void prefetchAds() {
		Context context = getApplicationContext();
		Thread t = new Thread(new Ad2FetchRunnable(this, context));
		t.start();
	}

	private void scheduleAutoClose(int time) {
		hideTask = new Ad2FinishRunnable(this);
		uiHandler.postDelayed(hideTask, time);
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, because Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dbHelper = DbHelper.getInstance(this, "family_album", 2);
		instance = this;
		app = PublicApp.getInstance();
		// The launching intent must carry extras, since getExtras returns null without them;
		// absent keys give 0 for the ints and null for filename.
		Bundle bundle = getIntent().getExtras();
		oldTime = bundle.getInt("oldtime");
		holdTime = bundle.getInt("htime");
		fileName = bundle.getString("filename");

		setContentView(R.layout.activity_ad2);
		adText=(TextView) findViewById(R.id.ad2text);
		// Integer division drops the fraction, e.g. a hold time of 15500 ms shows 15 seconds.
		adText.setText("广告时间还有"+holdTime/1000+"秒");
		adImage = (ImageView) findViewById(R.id.ad2imageView);
		app.setInFront(true);
		if (!fileName.equalsIgnoreCase("")) {
			String filePath = AppConstants.adDir + fileName;
			File f = new File(filePath);

			if (f.exists()) {
				Options options = new Options();
				options.inSampleSize = 1; 
				Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
				adImage.setImageBitmap(bitmap);
			}
		}
		handler = new Ad2Handler(this);

		prefetchAds();
		scheduleAutoClose(holdTime);
	
		Thread checkTask = new Thread(new Ad2CountdownRunnable(this));
		checkTask.start();
		
	}

	@Override
	protected void onDestroy() {
		uiHandler.removeCallbacks(hideTask);
		// Cleared only if no newer Ad2Activity has already replaced the reference, so a late
		// onDestroy cannot wipe out the new one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		Intent intent = new Intent(Ad2Activity.this, AlbumFirstActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		
		return super.onKeyDown(keyCode, msg);
	}
}
