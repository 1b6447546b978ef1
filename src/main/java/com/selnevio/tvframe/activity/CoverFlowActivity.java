/*
 * Shows every cached image in a cover-flow gallery, starting at the image named in the launch
 * Intent, and opens the full-screen pager on a tapped item. onCreate reads the PicInfo extra,
 * lists cache files through AppUtils, and builds the gallery. onResume schedules a delayed task on
 * a CoverFlowHandler and calls AppUtils.clearCache. touchDown records whether a finger is down, so
 * finishIfNotTouching closes the screen only when none is.
 */
package com.selnevio.tvframe.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selnevio.tvframe.CoverFlowGallery;
import com.selnevio.tvframe.R;
import com.selnevio.tvframe.adapter.ImageGalleryAdapter;
import com.selnevio.tvframe.albumsync.AppUtils;
import com.selnevio.tvframe.albumsync.TaskScheduler;
import com.selnevio.tvframe.model.PicInfo;
import com.selnevio.tvframe.consts.PublicApp;
import com.selnevio.tvframe.views.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CoverFlowActivity extends Activity implements AdapterView.OnItemClickListener {
	private Handler handler;
	private PicInfo imagePic;
	private PublicApp appState;
	private List imagePaths;
	private String[] paths;
	private int selectedIndex = 0;
	private int touchDown = 0;
	
	public static CoverFlowActivity instance = null;

	@SuppressLint("HandlerLeak")
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_coverflow);
		CoverFlowGallery gallery = (CoverFlowGallery) findViewById(R.id.coverFlowGallery);
		Intent intent = getIntent();
		instance = this;
		// getExtras must be non-null and must carry a PicInfo under imagePic, since both are
		// dereferenced without checks.
		imagePic = (PicInfo) intent.getExtras().getSerializable("imagePic");
		appState = PublicApp.getInstance();
		imagePaths = AppUtils.listCacheFiles();
		// The loop has no break, so the last path ending with the file name wins, and 0 stays when
		// none match. Example: for /c/a.jpg and /c/ba.jpg with file name a.jpg, both match and
		// index 1 is selected.
		for (int i = 0; i < imagePaths.size(); i++) {
			if (((String) imagePaths.get(i)).endsWith(imagePic.getFileName())) {
				selectedIndex = i;
			}
		}
		// With no cached files, the gallery gets no adapter and paths stays null.
		if (!imagePaths.isEmpty()) {
			paths = (String[]) imagePaths
					.toArray(new String[imagePaths.size()]);
			gallery.setAdapter(new ImageGalleryAdapter(this, paths)); // 为Gallery设置数据适配器
			gallery.setSpacing(-50); // 设置图片间距
			gallery.setSelection(selectedIndex, true);
			gallery.setAnimationDuration(1000);
			gallery.setOnItemClickListener(this);
			gallery.setBackgroundResource(R.drawable.bg_720p);
		}
		handler = new CoverFlowHandler(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { // 图片item监听
		openImagePager(position);
	}

	/**
	 * 启动图片浏览器
	 */
	private void openImagePager(int position) {
		Intent intent = new Intent(CoverFlowActivity.this,
				ImagePagerActivity.class);
		// These key spellings must match what ImagePagerActivity reads. With isNew false, the
		// pager leaves view mode and the new-photo sound alone.
		intent.putExtra("mPath", paths);
		intent.putExtra("mPositon", position);
		intent.putExtra("isNew", false);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		appState.setInFront(false);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// On each resume, clears the album screens' static foreground flag and schedules a
		// LONG_DELAY task on this activity's handler.
		AlbumBasedActivity.isForeground = false;
		TaskScheduler.schedule(TaskScheduler.LONG_DELAY, handler);
		appState.setInFront(true);
		AppUtils.clearCache(appState);
		CustomToast.makeIconToast(this, R.drawable.hint_coverflow, "", Toast.LENGTH_LONG).show();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only exact ACTION_DOWN and ACTION_UP change the flag. Moves, cancels and extra pointers
		// leave it as it was, and every event still goes to the default handling.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			touchDown = 0;
			break;
		case MotionEvent.ACTION_DOWN:
			touchDown = 1;
			break;
		}
		return super.onTouchEvent(event);
	}

	// 没有触屏按下时才关闭当前Activity
	final void finishIfNotTouching() {
		if (touchDown == 0) {
			this.finish();
		}
	}
}
