/*
 * Shows a three-slot album grid and lets a remote move focus among its images. initViews inflates
 * the layout and binds each slot's image, user and time views into inherited fields. onKeyNavigate
 * moves focus by a fixed per-slot table and stores the focused slot's path in selectedItem.
 * intentForIndex maps a choice from 1 to 7 to one of the seven other album screens, and
 * refreshStatus may start an update check.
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

public class AlbumSecondActivity extends AlbumBasedActivity {

	@Override
	public Intent intentForIndex(int albumIndex) {
		// Indexes 1 to 7 map in order to the seven other album activities, skipping this one: 1
		// gives the first and 2 jumps to the third. Any other index returns an Intent with no
		// target class set.
		Intent intent = new Intent();
		switch (albumIndex) {
		case 1:
			intent.setClass(this, AlbumFirstActivity.class);
			break;
		case 2:
			intent.setClass(this, AlbumThirdActivity.class);
			break;
		case 3:
			intent.setClass(this, AlbumFourthActivity.class);
			break;
		case 4:
			intent.setClass(this, AlbumFifthActivity.class);
			break;
		case 5:
			intent.setClass(this, AlbumSixthActivity.class);
			break;
		case 6:
			intent.setClass(this, AlbumSeventhActivity.class);
			break;
		case 7:
			intent.setClass(this, AlbumEighthActivity.class);
			break;
		default:
			break;
		}
		return intent;
	}

	@Override
	public void initViews() {
		setContentView(R.layout.grid_second);
		LinearLayout layout = (LinearLayout) findViewById(R.id.grid_second_main);
		// The root view with this id must be a LinearLayout; keeping it on stops the screen
		// sleeping while the grid is shown.
		layout.setKeepScreenOn(true);
		image1 = (ImageView) findViewById(R.id.grid_second_1_image);
		user1 = (TextView) findViewById(R.id.grid_second_1_user);
		time1 = (TextView) findViewById(R.id.grid_second_1_time);

		image2 = (ImageView) findViewById(R.id.grid_second_2_image);
		user2 = (TextView) findViewById(R.id.grid_second_2_user);
		time2 = (TextView) findViewById(R.id.grid_second_2_time);

		image3 = (ImageView) findViewById(R.id.grid_second_3_image);
		user3 = (TextView) findViewById(R.id.grid_second_3_user);
		time3 = (TextView) findViewById(R.id.grid_second_3_time);

		// The three images get no null check, so the layout must contain every image id or these
		// calls throw NullPointerException.
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);

		instructionButton = (Button)findViewById(R.id.grid_second_instruction);
		// findViewById returns null when no view has that id, so each button is wired only if the
		// layout has it.
		if(instructionButton != null){
			instructionButton.setOnClickListener(this);
		}

		newButton = (Button)findViewById(R.id.grid_second_new);
		if(newButton != null){
			newButton.setOnClickListener(this);
		}
	}

	// Moves focus between the grid's images on D-pad keys.
	@Override
	public void onKeyNavigate(int key, KeyEvent event) {
		// From slot 1, up goes to slot 3 and every other D-pad direction goes to slot 2. Other
		// keys, or no focused image, change nothing.
		if (image1.isFocused()) {
			if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
				// requestFocus does not take focus on a view that cannot be focused, so
				// focusability is set first. The path paired with the newly focused slot is selected
				// afterwards.
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			} else if (key == KeyEvent.KEYCODE_DPAD_UP) {
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
			} else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			} else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			}
		} else if (image2.isFocused()) {
			// From slot 2, down or up goes to slot 3 and left or right goes to slot 1.
			if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
			} else if (key == KeyEvent.KEYCODE_DPAD_UP) {
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
			} else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			} else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			}
		} else if (image3.isFocused()) {
			// From slot 3, down or up returns to slot 2 rather than wrapping to 1, while left or
			// right goes to slot 1. Pressing down from slot 1 therefore visits 2, then 3, then 2
			// again.
			if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			} else if (key == KeyEvent.KEYCODE_DPAD_UP) {
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			} else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			} else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			}
		}
	}

	@Override
	public int getSlotCount() {
		// Matches the three slots bound in initViews.
		return 3;
	}

	@Override
	public void refreshStatus() {
		// The update check runs only when the network is available and app.getNotify() is true,
		// and each call builds a new UpdateManager.
		if (AppUtils.isNetworkAvailable(this) && app.getNotify()) {
			UpdateManager manager = new UpdateManager(this);
			manager.checkForUpdate();
		}
	}

}
