/*
 * Base activity for the TV photo-grid screens. A subclass supplies the layout and tiles through
 * initViews, the tile count through getSlotCount, arrow-key focus moves through onKeyNavigate and
 * the next screen through intentForIndex, and this class does the rest. onCreate sets up the
 * window and binds the database and app singletons. When online it starts background report and
 * fetch threads. It then fills the tiles from the photo database when bound, or from bundled
 * placeholder images otherwise. The pathN fields hold each tile's file, which onClick and the key
 * handlers pass to the viewers, while onResume and onPause set and clear the shared foreground
 * flags and the short-delay task.
 */
package com.selnevio.tvframe.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.tvframe.R;
import com.selnevio.tvframe.albumsync.AppUtils;
import com.selnevio.tvframe.albumsync.DbHelper;
import com.selnevio.tvframe.albumsync.TaskScheduler;
import com.selnevio.tvframe.model.PicInfo;
import com.selnevio.tvframe.consts.AppConstants;
import com.selnevio.tvframe.consts.PublicApp;
import com.selnevio.tvframe.views.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AlbumBasedActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Each slot is a tile image with a caption and a date; subclasses assign them in initViews,
	 * and slots beyond the layout stay null so both loaders skip them.
	 */
	protected ImageView image1 = null;
	protected TextView user1 = null;
	protected TextView time1 = null;

	protected ImageView image2 = null;
	protected TextView user2 = null;
	protected TextView time2 = null;

	protected ImageView image3 = null;
	protected TextView user3 = null;
	protected TextView time3 = null;

	protected ImageView image4 = null;
	protected TextView user4 = null;
	protected TextView time4 = null;

	protected ImageView image5 = null;
	protected TextView user5 = null;
	protected TextView time5 = null;

	protected ImageView image6 = null;
	protected TextView user6 = null;
	protected TextView time6 = null;

	/**
	 * File name shown in the matching tile, relative to AppConstants.albumDir; set by the loaders
	 * and read when a tile is clicked.
	 */
	protected String path1;
	protected String path2;
	protected String path3;
	protected String path4;
	protected String path5;
	protected String path6;

	protected Button instructionButton;
	protected Button newButton;

	protected DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DbHelper database;
	protected PublicApp app;
	/**
	 * Tile chosen by the arrow keys; its file name follows focus and is sent to CoverFlowActivity
	 * on DPAD_CENTER.
	 */
	protected PicInfo selectedItem = new PicInfo();
	protected Handler handler;
	protected List imageList;
	protected String[] imagePaths;

	/**
	 * Lets onTouchEvent start the countdown thread only on the first touch down of this instance.
	 */
	protected boolean firstTouch = true;
	protected ButtonVisibilityHandler touchHandler;
	protected int touchCount;

	Boolean versionPending = true;
	Boolean picsPending = true;

	/**
	 * Static, so it is shared by every album screen; it is cleared when this screen opens
	 * ManualActivity or CoverFlowActivity and set again in onResume.
	 */
	public static Boolean isForeground = true;

	boolean deviceInfoPending = true;

	/**
	 * Zero at start, so the first back press always shows the quit toast.
	 */
	private long lastBackPressTime;

	/**
	 * Hook where subclasses return the screen to open for an album index; a null result makes
	 * openActivity do nothing.
	 */
	public Intent intentForIndex(int albumIndex) {
		return null;
	};

	/**
	 * Hook called from onCreate before any view field is read; subclasses must set the content
	 * view and assign the tile and button fields here.
	 */
	public void initViews() {
	};

	/**
	 * Hook run on every key down, after focus has been put on the first tile; subclasses move
	 * focus and update selectedItem.
	 */
	public void onKeyNavigate(int keyCode, KeyEvent event) {
	}

	/**
	 * Hook giving the tile count; it sizes the placeholder fill and the random sample, so it
	 * should equal the number of tiles bound in initViews.
	 */
	public int getSlotCount() {
		return 0;
	};

	/**
	 * Hook run in onCreate after the display options are built and before any photo is loaded.
	 */
	public void onPrepare() {
	};

	public void onDataReady() {
	}

	final void openActivity(int albumIndex) {

		// The short-delay task is cancelled before switching screens; this screen is then
		// finished, and randomInt results other than 1 to 5 keep the default transition.
		TaskScheduler.cancel(TaskScheduler.SHORT_DELAY);
		Intent intent = intentForIndex(albumIndex);
		if (null != intent) {
			startActivity(intent);
			finish();
			switch (AppUtils.randomInt(5)) {
			case 1:
				overridePendingTransition(R.anim.pushin_fromright,
						R.anim.pushout_toleft);
				break;
			case 2:
				overridePendingTransition(R.anim.pushin_fromtop,
						R.anim.pushout_tobottom);
				break;
			case 3:
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				break;
			case 4:
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				break;
			case 5:
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Hook called from onResume each time this screen comes back.
	 */
	public void refreshStatus() {
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Menu key down sends unbound devices to SplashActivity and closes this screen; bound
		// devices stop auto-play and open ManualActivity on top. In both cases the event still
		// reaches super afterwards.
		if (!database.isBind() && event.getKeyCode() == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			startActivity(new Intent(getApplicationContext(),
					SplashActivity.class));
			finish();
		}

		if (database.isBind() == true
				&& event.getKeyCode() == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			AlbumBasedActivity.isForeground = false;
			app.setAutoPlay(false);
			startActivity(new Intent(AlbumBasedActivity.this,
					ManualActivity.class));
			overridePendingTransition(R.anim.pushin_fromright,
					R.anim.pushout_toleft);
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View view) {
		// Clicks do nothing until the device is bound.
		if (database.isBind()) {
			PicInfo selectedPic = new PicInfo();
			if (view == this.newButton) {
				// Any running pager is finished first, so only the newly started one remains.
				if (ImagePagerActivity.instance != null) {
					ImagePagerActivity.instance.finish();
				}
				Intent intent = new Intent(AlbumBasedActivity.this,
						ImagePagerActivity.class);
				// The position is the last cache entry whose path ends with the newest file name,
				// or 0 if none does; with paths [a/x.jpg, a/y.jpg] and newest y.jpg, it is 1.
				imageList = AppUtils.listCacheFiles();
				imagePaths = (String[]) imageList.toArray(new String[imageList
						.size()]);

				String fileName = database.getLatestFileName();
				Log.d("fileName", fileName);
				int position = 0;
				for (int i = 0; i < imageList.size(); i++) {
					if (((String) imageList.get(i)).endsWith(fileName)) {
						position = i;
					}
				}
				intent.putExtra("isNew", false);
				intent.putExtra("mPath", imagePaths);
				intent.putExtra("mPositon", position);
				// View mode 1 makes onResume keep newButton hidden when this screen returns.
				app.setViewMode(1);
				newButton.setVisibility(View.GONE);
				startActivity(intent);
			} else if (view == this.instructionButton) {
				AlbumBasedActivity.isForeground = false;
				startActivity(new Intent(AlbumBasedActivity.this,
						ManualActivity.class));
				overridePendingTransition(R.anim.pushin_fromright,
						R.anim.pushout_toleft);
			} else {
				// A tile click passes that tile's file name; a view that matches no tile leaves
				// the file name unset.
				if (view == this.image1) {
					selectedPic.setFileName(path1);
				} else if (view == this.image2) {
					selectedPic.setFileName(path2);
				} else if (view == this.image3) {
					selectedPic.setFileName(path3);
				} else if (view == this.image4) {
					selectedPic.setFileName(path4);
				} else if (view == this.image5) {
					selectedPic.setFileName(path5);
				} else if (view == this.image6) {
					selectedPic.setFileName(path6);
				}
				app.setViewMode(1);
				newButton.setVisibility(View.GONE);
				Intent mIntent = new Intent(AlbumBasedActivity.this,
						CoverFlowActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("imagePic", selectedPic);
				mBundle.putBoolean("isNew", false);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			}
		}

	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before a content view is set, which is why it comes before
		// initViews.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LOW_PROFILE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // Be border-less

		database = DbHelper.getInstance(getApplicationContext(),
				"family_album", 2);
		app = PublicApp.getInstance();
		initViews();
		// Tiles show a loading drawable until the file decodes and a failure drawable if it can't;
		// RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_photoloading)
				.showImageForEmptyUri(R.drawable.bg_photoloading)
				.showImageOnFail(R.drawable.bg_photofailloading)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		onPrepare();
		// The three background threads start only when the network is up, notifications are on and
		// getCc() is not empty.
		if (AppUtils.isNetworkAvailable(this) && app.getNotify()
				&& !database.getCc().equalsIgnoreCase("")) {
			startPicFetch();
			startVersionReport();
			startDeviceInfoReport();
		}

		// Bound devices show database photos, plus a hint toast when auto-play is on; unbound
		// devices get a menu hint and bundled placeholders.
		if (database.isBind() == true) {
			// 绑定成功，从数据库读取图片时间戳
			if (app.getAutoPlay()) {
				Toast toast = CustomToast.makeIconToast(
						getApplicationContext(), R.drawable.hint_setalbum, "",
						Toast.LENGTH_LONG);
				toast.show();
			}
			loadAlbumPhotos();
		} else {
			Toast toast = CustomToast.makeIconToast(getApplicationContext(),
					R.drawable.hint_menutobandingpage, "", Toast.LENGTH_LONG);
			toast.show();
			loadPlaceholderPhotos();
		}
		app.setNewPicMode(2);

		// Built after initViews so that instructionButton is already bound.
		touchHandler = new ButtonVisibilityHandler(this, instructionButton);
		// update instruction button visibility
		if (app.getTouchState()) {
			instructionButton.setVisibility(View.VISIBLE);
		}
		handler = new AlbumHandler(this);
	}

	/**
	 * Builds a candidate list from the recent-photo cursor, pads or extends it by how many rows
	 * came back, then draws random indices and fills each non-null tile.
	 */
	private void loadAlbumPhotos() {
		// 显示家庭相册图片
		int[] selectedIndex = null;
		long maxTime = 0L;
		Boolean maxTimeFlag = false;
		int slotCount = getSlotCount();
		int picCount = database.getPicCount();
		Cursor cur_recent = database.queryRecentPics();

		int cacheCount = cur_recent.getCount();
		List list = new ArrayList<PicInfo>();

		while (cur_recent.moveToNext()) {
			String nick = cur_recent.getString(cur_recent
					.getColumnIndex("nick"));
			long time = cur_recent.getLong(cur_recent.getColumnIndex("time"));
			String fileName = cur_recent.getString(cur_recent
					.getColumnIndex("fileName"));
			list.add(new PicInfo(nick, time, fileName));
			maxTimeFlag = true;
		}
		// maxTime is the time of the cursor's last row, read only if a row was seen; it is the
		// selection argument for the random query.
		cur_recent.moveToLast();
		if (maxTimeFlag == true) {
			maxTime = cur_recent
					.getLong(cur_recent.getColumnIndex("time"));

		}
		// With fewer than six rows, slotCount 4 and 2 rows add 2 placeholders, giving 4 entries,
		// and randomSample(4, 4) picks indices among those 4.
		if (cacheCount < 6) {
			// 不足6张图，缓存目录中少于slotCount，用本地图片补足。
			if (slotCount > cacheCount) {
				int placeHolderCount = slotCount - cacheCount;
				int[] randomPHCnt = AppUtils.randomSample(placeHolderCount, 8);
				for (int i = 0; i < placeHolderCount; i++) {
					// Names are dh_ plus the sampled value plus one; copyRawResource gets the
					// albumDir path and base name, and the tile later loads that same path.
					String fileName = "dh_" + (randomPHCnt[i] + 1) + ".jpg";
					AppUtils.copyRawResource(AppConstants.albumDir+fileName , "dh_"
							+ (randomPHCnt[i] + 1), this);
					Long currentTime = AppUtils.toSeconds(System
							.currentTimeMillis());
					list.add(new PicInfo("", currentTime, fileName));
				}
			}
			selectedIndex = AppUtils.randomSample(slotCount, slotCount);
		} else if (cacheCount >= 6 && cacheCount < 10) {
			// 缓存目录中图片为6、7、8、9张(不足10张)，不进行循环显示。
			selectedIndex = AppUtils.randomSample(slotCount,
					cur_recent.getCount());

		} else if (cacheCount == 10 && picCount >= 10) {
			// 缓存目录中有10张最新图片，循环播放及随机显示中有至少10张图片。
			String selection = String.valueOf(maxTime);
			// With ten recent rows and at least ten stored photos, the rows from queryRandomPics
			// follow the ten recent ones, so the sample range is 10 plus their count.
			Cursor cur_random = database
					.queryRandomPics(new String[] { selection });
			while (cur_random.moveToNext()) {
				String nick = cur_random.getString(cur_random
						.getColumnIndex("nick"));
				long time = cur_random.getLong(cur_random
						.getColumnIndex("time"));
				String fileName = cur_random
						.getString(cur_random.getColumnIndex("fileName"));
				list.add(new PicInfo(nick, time, fileName));
			}
			selectedIndex = AppUtils.randomSample(slotCount,
					10 + cur_random.getCount());
			cur_random.close();

		}
		cur_recent.close();
		// Each tile reads its own position in selectedIndex, so a four-tile layout reads only
		// indices 0 to 3; the URI is file:/ plus albumDir plus the file name.
		if (image1 != null) {
			imageLoader.displayImage("file:/" + AppConstants.albumDir + ((PicInfo) list.get(selectedIndex[0])).getFileName(),
					image1, displayOptions);
			user1.setText(((PicInfo) list.get(selectedIndex[0])).getUrl());
			time1.setText(((PicInfo) list.get(selectedIndex[0])).getDate());
			path1 = ((PicInfo) list.get(selectedIndex[0])).getFileName();
		}

		if (image2 != null) {
			imageLoader.displayImage("file:/" +  AppConstants.albumDir + ((PicInfo) list.get(selectedIndex[1])).getFileName(),
					image2, displayOptions);
			user2.setText(((PicInfo) list.get(selectedIndex[1])).getUrl());
			time2.setText(((PicInfo) list.get(selectedIndex[1])).getDate());
			path2 = ((PicInfo) list.get(selectedIndex[1])).getFileName();
		}

		if (image3 != null) {
			imageLoader.displayImage("file:/" +  AppConstants.albumDir + ((PicInfo) list.get(selectedIndex[2])).getFileName(),
					image3, displayOptions);
			user3.setText(((PicInfo) list.get(selectedIndex[2])).getUrl());
			time3.setText(((PicInfo) list.get(selectedIndex[2])).getDate());
			path3 = ((PicInfo) list.get(selectedIndex[2])).getFileName();
		}

		if (image4 != null) {
			imageLoader.displayImage("file:/" +  AppConstants.albumDir + ((PicInfo) list.get(selectedIndex[3])).getFileName(),
					image4, displayOptions);
			user4.setText(((PicInfo) list.get(selectedIndex[3])).getUrl());
			time4.setText(((PicInfo) list.get(selectedIndex[3])).getDate());
			path4 = ((PicInfo) list.get(selectedIndex[3])).getFileName();
		}
		if (image5 != null) {
			imageLoader.displayImage("file:/" +  AppConstants.albumDir + ((PicInfo) list.get(selectedIndex[4])).getFileName(),
					image5, displayOptions);
			user5.setText(((PicInfo) list.get(selectedIndex[4])).getUrl());
			time5.setText(((PicInfo) list.get(selectedIndex[4])).getDate());
			path5 = ((PicInfo) list.get(selectedIndex[4])).getFileName();
		}
		if (image6 != null) {
			imageLoader.displayImage("file:/" +  AppConstants.albumDir + ((PicInfo) list.get(selectedIndex[5])).getFileName(),
					image6, displayOptions);
			user6.setText(((PicInfo) list.get(selectedIndex[5])).getUrl());
			time6.setText(((PicInfo) list.get(selectedIndex[5])).getDate());
			path6 = ((PicInfo) list.get(selectedIndex[5])).getFileName();
		}
		list.clear();
	}

	/**
	 * Fills each tile with bundled placeholders stamped with the current time in seconds and an
	 * empty caption, then shuffles them onto the tiles as loadAlbumPhotos does.
	 */
	private void loadPlaceholderPhotos() {
		// 显示本地图片(默认显示-Demo)
		int slotCount = getSlotCount();
		List list = new ArrayList<PicInfo>();
		// The sample must hold at least slotCount values, and each value picks one of the dh_
		// images.
		int[] randomPHCnt = AppUtils.randomSample(slotCount, 8);
		for (int i = 0; i < slotCount; i++) {
			String fileName = "dh_" + (randomPHCnt[i] + 1) + ".jpg";
			AppUtils.copyRawResource(AppConstants.albumDir+fileName, "dh_"
					+ (randomPHCnt[i] + 1), this);
			Long currentTime = AppUtils.toSeconds(System.currentTimeMillis());
			list.add(new PicInfo("", currentTime, fileName));
		}
		int[] selectedIndex = AppUtils.randomSample(slotCount,
				slotCount);
		if (image1 != null) {
			imageLoader.displayImage("file:/" + AppConstants.albumDir + ((PicInfo) list.get(selectedIndex[0])).getFileName(),
					image1, displayOptions);
			user1.setText(((PicInfo) list.get(selectedIndex[0])).getUrl());
			time1.setText(((PicInfo) list.get(selectedIndex[0])).getDate());
			path1 = ((PicInfo) list.get(selectedIndex[0])).getFileName();
		}

		if (image2 != null) {
			imageLoader.displayImage("file:/" +  AppConstants.albumDir + ((PicInfo) list.get(selectedIndex[1])).getFileName(),
					image2, displayOptions);
			user2.setText(((PicInfo) list.get(selectedIndex[1])).getUrl());
			time2.setText(((PicInfo) list.get(selectedIndex[1])).getDate());
			path2 = ((PicInfo) list.get(selectedIndex[1])).getFileName();
		}

		if (image3 != null) {
			imageLoader.displayImage("file:/" +  AppConstants.albumDir + ((PicInfo) list.get(selectedIndex[2])).getFileName(),
					image3, displayOptions);
			user3.setText(((PicInfo) list.get(selectedIndex[2])).getUrl());
			time3.setText(((PicInfo) list.get(selectedIndex[2])).getDate());
			path3 = ((PicInfo) list.get(selectedIndex[2])).getFileName();
		}

		if (image4 != null) {
			imageLoader.displayImage("file:/" +  AppConstants.albumDir + ((PicInfo) list.get(selectedIndex[3])).getFileName(),
					image4, displayOptions);
			user4.setText(((PicInfo) list.get(selectedIndex[3])).getUrl());
			time4.setText(((PicInfo) list.get(selectedIndex[3])).getDate());
			path4 = ((PicInfo) list.get(selectedIndex[3])).getFileName();
		}
		if (image5 != null) {
			imageLoader.displayImage("file:/" +  AppConstants.albumDir + ((PicInfo) list.get(selectedIndex[4])).getFileName(),
					image5, displayOptions);
			user5.setText(((PicInfo) list.get(selectedIndex[4])).getUrl());
			time5.setText(((PicInfo) list.get(selectedIndex[4])).getDate());
			path5 = ((PicInfo) list.get(selectedIndex[4])).getFileName();
		}
		if (image6 != null) {
			imageLoader.displayImage("file:/" +  AppConstants.albumDir + ((PicInfo) list.get(selectedIndex[5])).getFileName(),
					image6, displayOptions);
			user6.setText(((PicInfo) list.get(selectedIndex[5])).getUrl());
			time6.setText(((PicInfo) list.get(selectedIndex[5])).getDate());
			path6 = ((PicInfo) list.get(selectedIndex[5])).getFileName();
		}
		list.clear();
	}

	/**
	 * The version report, photo fetch and device info report tasks each get this activity and the
	 * application context and run on a new thread. None is joined or stopped here.
	 */
	private void startVersionReport() {
		Context applicationContext = getApplicationContext();
		VersionReportTask task = new VersionReportTask(this, applicationContext);
		Thread thread = new Thread(task);
		thread.start();
	}

	private void startPicFetch() {
		Context applicationContext = getApplicationContext();
		AlbumFetchTask task = new AlbumFetchTask(this, applicationContext);
		Thread thread = new Thread(task);
		thread.start();
	}

	private void startDeviceInfoReport() {
		Context applicationContext = getApplicationContext();
		DeviceInfoReportTask task = new DeviceInfoReportTask(this, applicationContext);
		Thread thread = new Thread(task);
		thread.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Focus and selection are put on the first tile before onKeyNavigate runs, on every key
		// down.
		image1.setFocusable(true);
		image1.setFocusableInTouchMode(true);
		image1.requestFocus();
		selectedItem.setFileName(path1);
		onKeyNavigate(keyCode, event);

		// DPAD_CENTER opens CoverFlowActivity with selectedItem when some view holds focus; since
		// it is not BACK, it still reaches super below.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// 调转到浏览界面
			AlbumBasedActivity.isForeground = false;
			View view = this.getCurrentFocus();
			if (view != null) {
				Intent mIntent = new Intent(AlbumBasedActivity.this,
						CoverFlowActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("imagePic", selectedItem);
				mBundle.putBoolean("isNew", false);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			}
		}
		// 屏蔽返回按钮(显示Toast提示，再次按下退出Activity或者程序退出)
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second press within 1000 ms exits: presses at 0 and 800 ms finish and end the
			// process, while presses at 0 and 1500 ms just show the toast again.
			if ((System.currentTimeMillis() - this.lastBackPressTime) > 1000) {
				Toast toast = CustomToast.makeIconToast(
						getApplicationContext(), R.drawable.hint_quitapp, "",
						Toast.LENGTH_LONG);
				toast.show();
				this.lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
		} else {
			// 未绑定时禁用方向键
			if (database.isBind() == false
					&& (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
							|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
							|| keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
				// Returning true keeps super from acting on arrow keys while unbound.
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		// BACK is always consumed.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every key release queues message 3 for five seconds later; earlier queued copies are not
		// removed, so fast presses stack several.
		handler.sendEmptyMessageDelayed(3, 5000);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		// This undoes what onResume sets up: foreground flag, in-front flag and the scheduled
		// short-delay task.
		AlbumBasedActivity.isForeground = false;
		app.setInFront(false);
		TaskScheduler.cancel(TaskScheduler.SHORT_DELAY);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// Landscape is requested only when the current request differs.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// View mode 0 shows newButton and mode 1 hides it; any other value leaves it as it was.
		if (app.getViewMode() == 0) {
			newButton.setVisibility(View.VISIBLE);
		}
		if (app.getViewMode() == 1) {
			newButton.setVisibility(View.GONE);
		}

		AppUtils.clearCache(app);
		AlbumBasedActivity.isForeground = true;
		// Paired with the cancel in onPause and in openActivity.
		TaskScheduler.schedule(TaskScheduler.SHORT_DELAY, handler);
		// The first tile becomes the starting focus and selection each time the screen returns.
		image1.setFocusable(true);
		image1.setFocusableInTouchMode(true);
		image1.requestFocus();
		selectedItem.setFileName(path1);
		refreshStatus();
		app.setInFront(true);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a touch down while bound counts: it zeroes touchCount, records the touch state and
		// sends message 1 to touchHandler. All touches are consumed by returning true.
		if (event.getAction() == MotionEvent.ACTION_DOWN && database.isBind()) {
			touchCount = 0;
			app.setTouchState(true);
			touchHandler.sendEmptyMessage(1);
			if (firstTouch) {
				firstTouch = false;
				Thread counter = new CountdownThread(this);
				counter.start();
			}
		}
		return true;
	}

}
