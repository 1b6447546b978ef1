/*
 * Shows the newest stored ad as a full-screen image with a remaining-time label. onCreate reads
 * the ad row through DbHelper, notes whether at least two ads are stored, starts a background
 * fetch thread, shows the image file if it exists under the ad directory, posts a delayed finish
 * task for the hold time, and creates its handler before starting a countdown thread. A key press
 * leaves for the album or for Ad2Activity depending on nextHoldTime, and onDestroy cancels the
 * pending finish task.
 */
package com.selnevio.tvframe.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

public class AdActivity extends Activity {

	private ImageView adImage;
	/**
	 * Bound to the main looper because it is created during construction on the main thread.
	 */
	private Handler uiHandler = new Handler();
	private Runnable hideTask;
	private String adFileName = "";   //广告图片名称
	private PublicApp app;
	Boolean ready = true;
	Handler handler;
	TextView adText;    //广告剩余时间
	Boolean multiAd = false;
	int adTime;
	int holdTime = 0;
	DbHelper dbHelper;
	int adId;
	/**
	 * -1 marks a value that has not been set; onKeyDown treats it the same as 0.
	 */
	int nextHoldTime = -1;  //下一个广告的持续时间
	public static AdActivity instance = null;

	// 缓存广告图片，使广告图片的在本地
	private void prefetchAds() {
		Context context = getApplicationContext();										
		Thread adFetchThread = new Thread(new AdFetchRunnable(this, context));	
		adFetchThread.start();
	}

	// 自动关闭广告
	private void scheduleAutoClose(int time) {
		hideTask = new AdFinishRunnable(this);
		uiHandler.postDelayed(hideTask, time);
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE); 
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dbHelper = DbHelper.getInstance(this, "family_album", 2);
		instance = this;
		Cursor ad = dbHelper.queryLatestAd();   //取得最新的广告数据
		app = PublicApp.getInstance();
		app.setInFront(true);
		// Each row overwrites the fields, so the last row wins; with no rows the defaults stay:
		// holdTime 0 shows 0 seconds, an empty file name shows no image, and the finish task is
		// posted with no delay.
		while (ad.moveToNext()) {
			adTime = ad.getInt(ad.getColumnIndex("ads_time"));   //广告播放时间
			holdTime = ad.getInt(ad.getColumnIndex("hold_time"));   //广告持续时间
			Log.d("oldandhtime", adTime + "   " + holdTime);
			adFileName = ad.getString(ad.getColumnIndex("adfilename"));   //广告名称
			adId =  ad.getInt(ad.getColumnIndex("ad_id"));
		}
		// Closed once the fields are copied, before the count query below.
		ad.close();
		// A count of 1 leaves multiAd at its initial false; a count of 2 or more sets it true.
		if (dbHelper.getAdCount() >= 2) {  //广告数大于等于2
			multiAd = true;
		}
		prefetchAds();
		setContentView(R.layout.activity_ad);
		adText = (TextView) findViewById(R.id.adtext);
		adText.setText("广告时间还有" + holdTime / 1000 + "秒");
		adImage = (ImageView) findViewById(R.id.adimageView);
		if (!adFileName.equalsIgnoreCase("")) {
			String filePath = AppConstants.adDir + adFileName;
			File f = new File(filePath);
			if (f.exists()) {
				Options options = new Options();
				// A sample size of 1 decodes the image at full size; decodeFile returns null if
				// the file cannot be decoded, which leaves the view empty.
				options.inSampleSize = 1;
				Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
				adImage.setImageBitmap(bitmap);
			}
		}
		scheduleAutoClose(holdTime);
		// Assigned before the countdown thread starts, and Thread.start makes this and every
		// earlier field write visible to that thread.
		handler = new AdCountdownHandler(this);

		Thread checkTask = new Thread(new AdCountdownRunnable(this));
		checkTask.start();
	}

	@Override
	protected void onDestroy() {
		uiHandler.removeCallbacks(hideTask);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// A next hold time of 0 or -1 (the initial value) returns to the album. Any other value goes
		// on to Ad2Activity.
		if (nextHoldTime == 0 || nextHoldTime == -1) {
			Intent intent = new Intent(AdActivity.this, AlbumFirstActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(AdActivity.this, Ad2Activity.class);
			startActivity(intent);
			finish();
		}	
		// The cross-fade applies to whichever activity was started above.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		return super.onKeyDown(keyCode, msg);
	}

}
