/*
 * Shows a three-slot album grid, lets the remote cycle focus through the slots, and opens the
 * other album layouts by index. initViews inflates grid_third and fills the image, user and time
 * fields inherited from AlbumBasedActivity for slots 1 to 3. This activity handles every click.
 * onKeyNavigate moves focus and records the focused slot's path in selectedItem. intentForIndex
 * picks the next album screen, and refreshStatus runs an update check when allowed.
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

public class AlbumThirdActivity extends AlbumBasedActivity {
	/**
	 * Indexes 1 to 7 name the other album layouts in order, with this one skipped. 1 and 2 open
	 * the first and second, 3 jumps to the fourth, and so on up to 7 for the eighth. An index
	 * outside 1 to 7 returns an Intent with no target class.
	 */
	@Override
	public Intent intentForIndex(int index) {
		Intent intent = new Intent();
		switch (index) {
		case 1:
			intent.setClass(AlbumThirdActivity.this, AlbumFirstActivity.class);
			break;
		case 2:
			intent.setClass(AlbumThirdActivity.this, AlbumSecondActivity.class);
			break;
		case 3:
			intent.setClass(AlbumThirdActivity.this, AlbumFourthActivity.class);
			break;
		case 4:
			intent.setClass(AlbumThirdActivity.this, AlbumFifthActivity.class);
			break;
		case 5:
			intent.setClass(AlbumThirdActivity.this, AlbumSixthActivity.class);
			break;
		case 6:
			intent.setClass(AlbumThirdActivity.this,
					AlbumSeventhActivity.class);
			break;
		case 7:
			intent.setClass(AlbumThirdActivity.this, AlbumEighthActivity.class);
			break;
		}
		return intent;
	}

	@Override
	public void initViews() {
		// The cast requires grid_third_main to be a LinearLayout. Its keep-screen-on flag keeps
		// the display awake while this grid is shown.
		setContentView(R.layout.grid_third);
		((LinearLayout) findViewById(R.id.grid_third_main))
				.setKeepScreenOn(true);

		// Slot n takes its views from grid_third_n_*, so image2 here is the view onKeyNavigate
		// pairs with path2.
		image1 = (ImageView) findViewById(R.id.grid_third_1_image);
		user1 = (TextView) findViewById(R.id.grid_third_1_user);
		time1 = (TextView) findViewById(R.id.grid_third_1_time);

		image2 = (ImageView) findViewById(R.id.grid_third_2_image);
		user2 = (TextView) findViewById(R.id.grid_third_2_user);
		time2 = (TextView) findViewById(R.id.grid_third_2_time);

		image3 = (ImageView) findViewById(R.id.grid_third_3_image);
		user3 = (TextView) findViewById(R.id.grid_third_3_user);
		time3 = (TextView) findViewById(R.id.grid_third_3_time);

		// The three images report clicks to this activity, so the base class must implement
		// View.OnClickListener.
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);

		// findViewById returns null when grid_third lacks the id, so each button gets a listener
		// only if present.
		instructionButton = (Button) findViewById(R.id.grid_third_instruction);
		if (instructionButton != null) {
			instructionButton.setOnClickListener(this);
		}

		newButton = (Button) findViewById(R.id.grid_third_new);
		if (newButton != null) {
			newButton.setOnClickListener(this);
		}
	}

	// 方向键在图片之间切换焦点
	@Override
	public void onKeyNavigate(int keyCode, KeyEvent event) {
		// RIGHT acts like DOWN and LEFT acts like UP. DOWN or RIGHT cycles 1→2→3→1, and UP or LEFT
		// cycles 1→3→2→1. Each target is made focusable, also in touch mode, because requestFocus
		// does nothing on a view that is not. Its path is selected whatever requestFocus returns. When
		// no image holds focus, the key is ignored.
		if (image1.isFocused()) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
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
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
			}
		} else if (image3.isFocused()) {
			// Trace: starting on slot 1, pressing RIGHT three times visits 2, then 3, then wraps
			// back to 1. One LEFT from 1 lands on 3.
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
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
	 * Three matches the image, user and time triples bound in initViews.
	 */
	@Override
	public int getSlotCount() {
		return 3;
	}

	/**
	 * The check needs both a network connection and the notify setting. && skips getNotify when
	 * there is no network. A new UpdateManager is made per check.
	 */
	@Override
	public void refreshStatus() {
		if (AppUtils.isNetworkAvailable(this) && app.getNotify()) {
			new UpdateManager(this).checkForUpdate();
		}
	}
}
