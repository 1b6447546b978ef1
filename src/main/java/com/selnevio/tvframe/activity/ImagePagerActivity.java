/*
 * Shows the paths passed in the launch Intent as a full-screen swipeable pager and reacts to page
 * changes and remote keys. onCreate builds a SafeViewPager with an ImagePagerAdapter, restores the
 * saved page, and for an isNew launch resets view mode and may play the new-photo sound on its own
 * thread. onResume cancels and reschedules a delayed task on an ImagePagerHandler.
 * returnToFirstAlbum opens the first album page when the delete state is 0.
 */
package com.selnevio.tvframe.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.selnevio.tvframe.R;
import com.selnevio.tvframe.albumsync.DbHelper;
import com.selnevio.tvframe.albumsync.TaskScheduler;
import com.selnevio.tvframe.model.PicInfo;
import com.selnevio.tvframe.consts.PublicApp;
import com.selnevio.tvframe.views.CustomToast;
import com.selnevio.tvframe.viewpager.SafeViewPager;
import com.selnevio.tvframe.adapter.ImagePagerAdapter;

import java.util.List;

/**
 * Full-screen pager over the paths passed in "mPath". BACK returns to the first album page once
 * a new photo was notified, and MENU asks whether to delete the current image.
 */
public class ImagePagerActivity extends Activity implements
		ViewPager.OnPageChangeListener {
	public static ImagePagerActivity instance = null;
	private String[] paths;
	private LayoutInflater layoutInflater;
	private PicInfo imagePic;
	List pathList;
	ViewPager viewPager;
	PublicApp appState;
	Handler handler;
	DbHelper database;
	static MediaPlayer mediaPlayer;

	@Override
	public void onPageSelected(int index) {
		if (index == paths.length - 1) {
			CustomToast.makeIconToast(getApplicationContext(),
					R.drawable.hint_end, "这是最后一页", Toast.LENGTH_LONG).show();
		} else if (index == 0) {
			CustomToast.makeIconToast(getApplicationContext(),
					R.drawable.hint_beginning, "这是第一页", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		viewPager = new SafeViewPager(this);
		// Gets the DbHelper for database family_album, version 2, through its getInstance factory.
		database = DbHelper.getInstance(getApplicationContext(),
				"family_album", 2);
		
		appState = PublicApp.getInstance();
		instance = this;
		appState.setInFront(true);
		setContentView(viewPager);
		layoutInflater = getLayoutInflater();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// mPath and mPositon must match the caller's keys. A missing isNew reads as false.
		// CoverFlowActivity supplies no imagePic, so that field is null when the pager is launched
		// from there.
		paths = extras.getStringArray("mPath");
		int index = extras.getInt("mPositon");
		Boolean isNew = extras.getBoolean("isNew");
		imagePic = (PicInfo) extras.getSerializable("imagePic");
		// A saved position from a recreated activity overrides the index from the Intent.
		if (savedInstanceState != null) {
			index = savedInstanceState.getInt(STATE_POSITION);
		}
		viewPager.setBackgroundResource(R.drawable.bg_720p);
		viewPager.setAdapter(new ImagePagerAdapter(paths, layoutInflater, this));
		viewPager.setCurrentItem(index);
		viewPager.setOnPageChangeListener(this);
		// A new launch switches to view mode 0. The new-photo sound plays only when the new-photo
		// state is 1, and playNewPicSound sets it to 0.
		if (isNew) {
			appState.setViewMode(0);
			AlbumBasedActivity.isForeground = false;
			if (appState.getNewPicState() == 1) {
				playNewPicSound();
			}
		}
		handler = new ImagePagerHandler(this);
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so destroying an older
		// instance does not wipe a newer one's.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private static final String STATE_POSITION = "STATE_POSITION";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the current page under STATE_POSITION, which onCreate reads back on recreation.
		outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
	}

	/**
	 * 返回键：已就绪时回到相册首页并关闭当前页；菜单键：弹出删除图片对话框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// View mode becomes 1 on every BACK press, but navigation happens only when the new-photo notified flag
		// is set. The flag is cleared first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			appState.setViewMode(1);
			if (appState.getNewPicNotified() == true) {
				appState.setNewPicNotified(false);
				Intent intent = new Intent(this, AlbumFirstActivity.class);
				startActivity(intent);
				this.finish();
			}
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			new AlertDialog.Builder(this)
			.setTitle("删除图片")
			.setMessage("你确定要删除这张图片？")
			.setPositiveButton("确定", new DeleteConfirmListener(this))
			.setNegativeButton("取消", new DismissDialogListener(this)) 
			.create().show();
		}
		// Both BACK and MENU are still passed to super.onKeyDown after the handling above.
		return super.onKeyDown(keyCode, event);
	}

	private void playNewPicSound() {
		// The new-photo state drops to 0 before the sound thread starts. A later isNew launch
		// therefore skips the sound while the state stays 0.
		appState.setNewPicState(0);
		NewPicSoundThread thread = new NewPicSoundThread(this);
		thread.start();
	}

	@Override
	protected void onPause() {
		appState.setInFront(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Requests landscape only when a different orientation is currently requested.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		AlbumBasedActivity.isForeground = false;
		CustomToast.makeIconToast(this, R.drawable.hint_singlepicture, "",
				Toast.LENGTH_LONG).show();
		// The LONG_DELAY task is cancelled and then scheduled again with this activity's handler
		// on every resume.
		TaskScheduler.cancel(TaskScheduler.LONG_DELAY);
		TaskScheduler.schedule(TaskScheduler.LONG_DELAY, handler);
		super.onResume();
	}

	// 偏移为0时回到相册首页
	final void returnToFirstAlbum() {
		// Opens the first album page only at delete state 0, and this activity stays open.
		if (appState.getDeleteState() == 0) {
			Intent intent = new Intent();
			intent.setClass(this, AlbumFirstActivity.class);
			startActivity(intent);
		}
	}
}
