/*
 * Shows a four-slot album grid, lets the remote move focus among the slots, and opens the other
 * album layouts by index. initViews inflates grid_six and fills the image, user and time fields
 * inherited from AlbumBasedActivity for slots 1 to 4. This activity handles every click.
 * onKeyNavigate moves focus between the four images and stores the focused slot's path in
 * selectedItem. intentForIndex chooses the next album screen, and refreshStatus runs an update
 * check when allowed.
 */
package com.selnevio.tvframe.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevio.tvframe.R;
import com.selnevio.tvframe.albumsync.AppUtils;
import com.selnevio.tvframe.albumsync.UpdateManager;

public class AlbumSixthActivity extends AlbumBasedActivity {
	/**
	 * The seven indexes cover every album layout except this one, in order. 1 to 5 open the first
	 * to fifth layouts, 6 skips to the seventh, and 7 opens the eighth. Any other index leaves the
	 * Intent without a target class.
	 */
	@Override
	public Intent intentForIndex(int index) {
		Intent intent = new Intent();
		switch (index) {
		case 1:
			intent.setClass(AlbumSixthActivity.this, AlbumFirstActivity.class);
			break;
		case 2:
			intent.setClass(AlbumSixthActivity.this, AlbumSecondActivity.class);
			break;
		case 3:
			intent.setClass(AlbumSixthActivity.this, AlbumThirdActivity.class);
			break;
		case 4:
			intent.setClass(AlbumSixthActivity.this, AlbumFourthActivity.class);
			break;
		case 5:
			intent.setClass(AlbumSixthActivity.this, AlbumFifthActivity.class);
			break;
		case 6:
			intent.setClass(AlbumSixthActivity.this,
					AlbumSeventhActivity.class);
			break;
		case 7:
			intent.setClass(AlbumSixthActivity.this, AlbumEighthActivity.class);
			break;
		}
		return intent;
	}

	@Override
	public void initViews() {
		// The cast requires grid_six_main to be a LinearLayout. Its keep-screen-on flag stops the
		// display from sleeping while this grid is shown.
		setContentView(R.layout.grid_six);
		((LinearLayout) findViewById(R.id.grid_six_main)).setKeepScreenOn(true);

		// Slot n takes its views from grid_six_n_*, so image4 here is the view onKeyNavigate pairs
		// with path4.
		image1 = (ImageView) findViewById(R.id.grid_six_1_image);
		user1 = (TextView) findViewById(R.id.grid_six_1_user);
		time1 = (TextView) findViewById(R.id.grid_six_1_time);

		image2 = (ImageView) findViewById(R.id.grid_six_2_image);
		user2 = (TextView) findViewById(R.id.grid_six_2_user);
		time2 = (TextView) findViewById(R.id.grid_six_2_time);

		image3 = (ImageView) findViewById(R.id.grid_six_3_image);
		user3 = (TextView) findViewById(R.id.grid_six_3_user);
		time3 = (TextView) findViewById(R.id.grid_six_3_time);

		image4 = (ImageView) findViewById(R.id.grid_six_4_image);
		user4 = (TextView) findViewById(R.id.grid_six_4_user);
		time4 = (TextView) findViewById(R.id.grid_six_4_time);

		// All four images report clicks to this activity, so the base class must implement
		// View.OnClickListener.
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		image4.setOnClickListener(this);

		// Either button may be absent from grid_six. findViewById then returns null and its
		// listener is skipped.
		instructionButton = (Button) findViewById(R.id.grid_six_instruction);
		if (instructionButton != null) {
			instructionButton.setOnClickListener(this);
		}

		newButton = (Button) findViewById(R.id.grid_six_new);
		if (newButton != null) {
			newButton.setOnClickListener(this);
		}
	}

	// 方向键在图片之间切换焦点
	@Override
	public void onKeyNavigate(int keyCode, KeyEvent event) {
		// DOWN cycles 1→2→3→4→1 and UP runs the same ring backwards. LEFT goes 1→4, 2→1, 3→1, 4→2.
		// RIGHT goes 1→2, 2→4, 3→4, 4→1. Each target is made focusable, also in touch mode,
		// because requestFocus does nothing on a view that is not. Its path is selected whatever
		// requestFocus returns. When no image holds focus, the key is ignored.
		if (image1.isFocused()) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				image4.setFocusable(true);
				image4.setFocusableInTouchMode(true);
				image4.requestFocus();
				selectedItem.setFileName(path4);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				image4.setFocusable(true);
				image4.setFocusableInTouchMode(true);
				image4.requestFocus();
				selectedItem.setFileName(path4);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			}
		} else if (image2.isFocused()) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image4.setFocusable(true);
				image4.setFocusableInTouchMode(true);
				image4.requestFocus();
				selectedItem.setFileName(path4);
			}
		} else if (image3.isFocused()) {
			// Trace: with slot 3 focused, DOWN reaches 4 and a second DOWN wraps to 1. RIGHT also
			// reaches 4, and RIGHT again from 4 wraps to 1, while LEFT from 3 jumps straight to 1.
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				image4.setFocusable(true);
				image4.setFocusableInTouchMode(true);
				image4.requestFocus();
				selectedItem.setFileName(path4);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image4.setFocusable(true);
				image4.setFocusableInTouchMode(true);
				image4.requestFocus();
				selectedItem.setFileName(path4);
			}
		} else if (image4.isFocused()) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			}
		}
	}

	/**
	 * Four matches the image, user and time triples bound in initViews.
	 */
	@Override
	public int getSlotCount() {
		return 4;
	}

	/**
	 * The check needs both network access and the notify setting. With no network, getNotify is
	 * not evaluated. A fresh UpdateManager runs each time.
	 */
	@Override
	public void refreshStatus() {
		if (AppUtils.isNetworkAvailable(this) && app.getNotify()) {
			new UpdateManager(this).checkForUpdate();
		}
	}
}
