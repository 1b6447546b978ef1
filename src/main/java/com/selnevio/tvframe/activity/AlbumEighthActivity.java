/*
 * Four-tile album screen built on AlbumBasedActivity. It binds the grid_eight layout's four tiles
 * and two buttons, maps album indices 1 to 7 to the other album screens for openActivity, moves
 * focus among its tiles on arrow keys, and runs an update check on each resume. The base class
 * does the loading, so image5 and image6 stay null and only four tiles are filled.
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

public class AlbumEighthActivity extends AlbumBasedActivity {

	@Override
	public Intent intentForIndex(int albumIndex) {
		Intent intent = new Intent();
		switch (albumIndex) {
		case 1:
			intent.setClass(AlbumEighthActivity.this, AlbumFirstActivity.class);
			break;
		case 2:
			intent.setClass(AlbumEighthActivity.this, AlbumSecondActivity.class);
			break;
		case 3:
			intent.setClass(AlbumEighthActivity.this, AlbumThirdActivity.class);
			break;
		case 4:
			intent.setClass(AlbumEighthActivity.this, AlbumFourthActivity.class);
			break;
		case 5:
			intent.setClass(AlbumEighthActivity.this, AlbumFifthActivity.class);
			break;
		case 6:
			intent.setClass(AlbumEighthActivity.this, AlbumSixthActivity.class);
			break;
		case 7:
			intent.setClass(AlbumEighthActivity.this, AlbumSeventhActivity.class);
			break;
		default:
			break;
		}
		return intent;
	}

	@Override
	public void initViews() {
		// The layout is set before any lookup, since findViewById searches the current content
		// view.
		setContentView(R.layout.grid_eight);
		((LinearLayout) findViewById(R.id.grid_eight_main)).setKeepScreenOn(true);

		image1 = (ImageView) findViewById(R.id.grid_eight_1_image);
		user1 = (TextView) findViewById(R.id.grid_eight_1_user);
		time1 = (TextView) findViewById(R.id.grid_eight_1_time);

		image2 = (ImageView) findViewById(R.id.grid_eight_2_image);
		user2 = (TextView) findViewById(R.id.grid_eight_2_user);
		time2 = (TextView) findViewById(R.id.grid_eight_2_time);

		image3 = (ImageView) findViewById(R.id.grid_eight_3_image);
		user3 = (TextView) findViewById(R.id.grid_eight_3_user);
		time3 = (TextView) findViewById(R.id.grid_eight_3_time);

		image4 = (ImageView) findViewById(R.id.grid_eight_4_image);
		user4 = (TextView) findViewById(R.id.grid_eight_4_user);
		time4 = (TextView) findViewById(R.id.grid_eight_4_time);

		// Only the four tiles get click listeners; the base onClick maps each one to its pathN.
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		image4.setOnClickListener(this);
		
		// Both buttons may be absent from the layout, so listeners are attached only when a button
		// is found.
		instructionButton = (Button) findViewById(R.id.grid_eight_instruction);
		if (instructionButton != null) {
			instructionButton.setOnClickListener(this);
		}
		newButton = (Button) findViewById(R.id.grid_eight_new);
		if (newButton != null) {
			newButton.setOnClickListener(this);
		}
		
	}

	@Override
	public void onKeyNavigate(int keyCode, KeyEvent event) {

		// Down cycles from tile 1 to 2 to 3 to 4 and back to 1, and Up runs the reverse. Left and
		// Right follow a fixed table: Left takes 1 to 4, 2 to 4, 3 to 1 and 4 to 3, while Right
		// takes 1 and 2 to 3, 3 to 4 and 4 to 1. Every move also sets selectedItem to the target's
		// path, so DPAD_CENTER opens the tile just focused.
		if (image1.isFocused()) {

			// image1向下移动到image2位置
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
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
			}
		} else if (image2.isFocused()) {

			// image2向下移动到image3位置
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
				image4.setFocusable(true);
				image4.setFocusableInTouchMode(true);
				image4.requestFocus();
				selectedItem.setFileName(path4);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
			}
		} else if (image3.isFocused()) {

			// image3向下移动到image4位置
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

			// image4向下移动到image1位置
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
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			}
		}
	}

	@Override
	public int getSlotCount() {
		// Must match the four tiles bound in initViews: the base class pads and samples this many
		// entries, and it reads selectedIndex only at 0 to 3.
		return 4;
	}

	@Override
	public void refreshStatus() {
		// Called from the base onResume, so the update check runs on every return to this screen
		// while the network is up and notifications are on.
		if (AppUtils.isNetworkAvailable(this) && app.getNotify()) {
			UpdateManager manager = new UpdateManager(AlbumEighthActivity.this);
			manager.checkForUpdate();
		}
	}
}
